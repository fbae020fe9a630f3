/*
 * Runnable that sends one event through the shared billing transport. run reads shared static
 * state from EventReporter: the connection factory, the URL, the secret key, the wrapped key bytes
 * and the disabled flag. When reporting is disabled, an empty payload is still encrypted and sent,
 * and only the event type name is logged. The request is reset after every attempt, whether it
 * succeeded or failed.
 */
package com.meltalor.network;

import com.meltalor.Log;
import com.meltalor.http.HttpPost;
import com.meltalor.util.crypto.Crypto;
import com.meltalor.util.io.BillingTransport;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Builds and posts one event to EventReporter.eventUrl. Any failure is logged and dropped, with no
 * retry.
 */
final class EventUploadTask implements Runnable {

    final EventType eventType;
    final String message;
    final String header;

    EventUploadTask(EventType eventType, String message, String header) {
        this.eventType = eventType;
        this.message = message;
        this.header = header;
    }

    @Override
    public void run() {
        // redact reflects EventReporter.isDisabled() at the moment of sending, not when the task
        // was created.
        Log.info("Sending event to server " + this.eventType.name() + ", redact=" + EventReporter.isDisabled());

        HttpPost request = EventReporter.connectionFactory.newRequest(EventReporter.eventUrl);
        // The header carries the enum's toString value, so renaming an EventType constant changes
        // what the server receives.
        request.setHeader("netclient.event.type", this.eventType.toString());
        try
        {
            byte[] messageBytes = EventReporter.isDisabled() ? new byte[0] : this.message.getBytes("UTF-8");
            byte[] encryptedMessageBytes = Crypto.encrypt(messageBytes, EventReporter.secretKey);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The body is the header written by writeUTF, then the length-prefixed wrapped key,
            // then the length-prefixed ciphertext.
            writeString(this.header, baos);
            writeBytes(encryptedMessageBytes, baos);
            baos.close();

            request.setEntity(EventReporter.connectionFactory.newBody(baos.toByteArray()));
            BillingTransport.transport.sendNoResponse(request);
        }
        catch (Exception e) {
            // A failure of that type is logged with its code before the general failure line, and
            // is then dropped like any other.
            if (e instanceof ErrorCodeException) {
                Log.info("Upload Response Code: " + ((ErrorCodeException) e).getCode());
            }
            Log.info("Failed to upload event: " + (EventReporter.isDisabled() ? this.eventType.name() : this.message), e);
        } finally {
            request.reset();
        }
    }

    /**
     * writeUTF prefixes a two-byte length and throws UTFDataFormatException past 65535 encoded
     * bytes; e.g. "ab" is written as 00 02 61 62.
     */
    private void writeString(String string, ByteArrayOutputStream baos) throws IOException {
        DataOutputStream output = new DataOutputStream(baos);
        output.writeUTF(string);
        output.flush();
    }

    /**
     * Writes two blocks, each with a four-byte big-endian length: first
     * EventReporter.decryptedKey, then the given bytes.
     */
    private void writeBytes(byte[] bytes, ByteArrayOutputStream baos) throws IOException {
        DataOutputStream output = new DataOutputStream(baos);
        output.writeInt(EventReporter.decryptedKey.length);
        output.write(EventReporter.decryptedKey);
        output.writeInt(bytes.length);
        output.write(bytes);
        output.flush();
    }
}
