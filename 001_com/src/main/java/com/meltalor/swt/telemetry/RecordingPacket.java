/*
 * Each packet writes itself and reports a failure as IOException.
 */
package com.meltalor.swt.telemetry;

import java.io.IOException;

/**
 * One record the recording thread sends to the recording server.
 */
interface RecordingPacket
{
	void write() throws IOException;
}
