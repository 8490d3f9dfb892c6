/*
 * Declares the contract and shared cursor fields for an input stream backed by a byte array;
 * subclasses supply reading, writing, resetting and end-of-stream handling.
 */
package com.cyveria.karaokeapplet;

import java.io.InputStream;

abstract class ByteBufferInputStream extends InputStream {

	int head = 0;

	int tail = 0;

	byte buffer[];

	int position;

	static final int CHUNK_SIZE = 50;

	int offset = 0;

	int limit = 0;

	int count;

	boolean eof;

	boolean closed = false;

	public abstract int size();

	public abstract void setEOF();

	public abstract void restart();

	public abstract void reset();

	public abstract int write(byte data[], int i);

	public abstract byte[] getBuffer(int i, int j);

	@Override
	public abstract int read();
}
