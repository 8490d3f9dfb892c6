package com.cyveria.karaokeapplet;

/**
 * <p>Titre : InterfaceComponentListener</p>
 * <p>Description : Receive InterfaceComponentEvent's sended by InterfaceComponent.</p>
 */
public interface InterfaceComponentListener {

    public void updateVisibility(InterfaceComponentEvent ice);
}
