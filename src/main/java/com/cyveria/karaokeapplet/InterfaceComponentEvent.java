/*
 * An event that carries either a command with a parameter or ten enable flags for player controls.
 * One constructor sets the command and parameter, one sets only the source, and one reads the
 * flags from a string in which each position 0 to 9 stands for one control. isCommand tells the
 * two kinds apart by whether command is non-null. Flags start false and have setters so they can
 * be changed after construction. InterfaceComponentListener receives these events through
 * updateVisibility.
 */
package com.cyveria.karaokeapplet;

import java.util.EventObject;

/**
 * <p>Titre : InterfaceComponentEvent</p>
 * <p>Description : Event sent by an InterfaceComponent to all InterfaceComponentListeners.</p>
 */

public class InterfaceComponentEvent extends EventObject {

    /**
     * Stays null for events built without a command, which is what isCommand tests.
     */
    private String command = null;
    private String param = null;
    /**
     * Each flag stays false unless the update constructor or its setter sets it.
     */
    private boolean cutEnable = false;
    private boolean forwardEnable = false;
    private boolean insertEnable = false;
    private boolean openEnable = false;
    private boolean pauseEnable = false;
    private boolean playEnable = false;
    private boolean recordEnable = false;
    private boolean rewindEnable = false;
    private boolean saveEnable = false;
    private boolean stopEnable = false;

    /**
     * Passing a null command here still yields an event for which isCommand returns false.
     */
    public InterfaceComponentEvent(Object source, String command, String param) {
        super(source);
        this.command = command;
        this.param = param;
    }

    public InterfaceComponentEvent(Object source) {
        super(source);
    }

    public boolean isCommand() {
        if (command == null)
            return false;
        else
            return true;
    }

    /**
     * The flag positions are 0 cut, 1 forward, 2 insert, 3 open, 4 pause, 5 play, 6 record, 7
     * rewind, 8 save, 9 stop. For example, "1010000001" enables cut, insert and stop. "11" enables
     * only cut and forward, because positions past the end read as false. A null update throws
     * NullPointerException.
     */
    public InterfaceComponentEvent(Object source, String update) {
        super(source);
        cutEnable = parseFlag(0, update);
        forwardEnable = parseFlag(1, update);
        insertEnable = parseFlag(2, update);
        openEnable = parseFlag(3, update);
        pauseEnable = parseFlag(4, update);
        playEnable = parseFlag(5, update);
        recordEnable = parseFlag(6, update);
        rewindEnable = parseFlag(7, update);
        saveEnable = parseFlag(8, update);
        stopEnable = parseFlag(9, update);
    }

    /**
     * Outside debug mode, a flag is true only when the character at id is '1'; any other
     * character, or a string shorter than id + 1, gives false. With Messages.debug set, the result
     * depends only on whether the string's length equals id.
     */
    private boolean parseFlag(int id, String update) {
        boolean debug=Messages.debug;
        if(debug){
           return (update.length() == id);
        } else if ((update.length() > id) && (update.charAt(id) == '1'))
            return true;
        else
            return false;
    }

    /**
     * Each isIs getter returns the flag set by the update constructor or by the matching setter.
     */
    public boolean isIsCutEnable() {
        return cutEnable;
    }

    public boolean isIsForwardEnable() {
        return forwardEnable;
    }

    public boolean isIsInsertEnable() {
        return insertEnable;
    }

    public boolean isIsOpenEnable() {
        return openEnable;
    }

    public boolean isIsPauseEnable() {
        return pauseEnable;
    }

    public boolean isIsPlayEnable() {
        return playEnable;
    }

    public boolean isIsRecordEnable() {
        return recordEnable;
    }

    public boolean isIsRewindEnable() {
        return rewindEnable;
    }

    public boolean isIsSaveEnable() {
        return saveEnable;
    }

    public boolean isIsStopEnable() {
        return stopEnable;
    }

    public String getCommand() {
        return command;
    }

    public String getParam() {
        return param;
    }

    /**
     * The setters change the event after construction, so a listener that keeps the event sees
     * later changes.
     */
    public void setIsCutEnable(boolean cutEnable) {
        this.cutEnable = cutEnable;
    }

    public void setIsForwardEnable(boolean forwardEnable) {
        this.forwardEnable = forwardEnable;
    }

    public void setIsInsertEnable(boolean insertEnable) {
        this.insertEnable = insertEnable;
    }

    public void setIsOpenEnable(boolean openEnable) {
        this.openEnable = openEnable;
    }

    public void setIsPauseEnable(boolean pauseEnable) {
        this.pauseEnable = pauseEnable;
    }

    public void setIsPlayEnable(boolean playEnable) {
        this.playEnable = playEnable;
    }

    public void setIsRecordEnable(boolean recordEnable) {
        this.recordEnable = recordEnable;
    }

    public void setIsRewindEnable(boolean rewindEnable) {
        this.rewindEnable = rewindEnable;
    }

    public void setIsSaveEnable(boolean saveEnable) {
        this.saveEnable = saveEnable;
    }

    public void setIsStopEnable(boolean stopEnable) {
        this.stopEnable = stopEnable;
    }
}
