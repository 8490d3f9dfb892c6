package com.cyveria.karaokeapplet;

/**
 * <p>Item whose text is its name.</p>
 */
class NamedItem {

    /**
     * <p>The name.</p>
     */
    String name;

    /**
     * <p>Constructor for this class.</p>
     */
    public NamedItem(String name) {

        this.name = name;
    }

    /**
     * <p>Convert the name to text.</p>
     * @return the name as text
     */
    public String toString() {

        return name;
    }
}
