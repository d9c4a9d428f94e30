package app.device.util;

import android.os.SystemClock;

import app.codec.ByteStringDecoder;
import app.codec.StringDecoder;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import app.sdk.core.util.log.Logger2;

public class NtpClient {
    /** Setting (a system property): the NTP servers' UDP port, 123 unless set. */
    public static final String PORT_SETTING = "ntp.port";

    public long clockOffset;
    public long correctedTime;
    public long elapsedAtSync;

    /**
     * Checks a given NTP response message for validity
     *
     * @param mode            The leap indicator bits (top two bits of the first byte) of the server's response
     * @param version         The mode bits (low three bits of the first byte) of the server's response
     * @param stratum         The Stratum value, as retrieved from the server's response
     * @param transmitTimeOld The transmit timestamp, as retrieved from the server's response
     * @throws NtpException if the response is not usable
     */
    public static void validateResponse(byte mode, byte version, int stratum, long transmitTimeOld)
            throws NtpException {

        // Check leap indicator (3 = clock not synchronized)
        if (mode == 3) {
            throw new NtpException(ByteStringDecoder.decode(new byte[]{}, 174));
        }

        // Check mode (4 = server, 5 = broadcast)
        if (version != 4 && version != 5) {
            throw new NtpException(ByteStringDecoder.decode(new byte[]{}, 29) + version);
        }

        // Check stratum
        if (stratum == 0 || stratum > 15) {
            throw new NtpException(StringDecoder.decode(new byte[]{}, 148) + stratum);
        }

        // Check transmit timestamp
        if (transmitTimeOld == 0) {
            throw new NtpException(ByteStringDecoder.decode(new byte[]{}, 134));
        }

    }

    /**
     * Reads an unsigned 32 bit big endian number from the given offset in the buffer.
     */
    public final long readUnsignedInt(byte[] buffer, int offset) {
        int i0 = buffer[offset];
        int i1 = buffer[offset + 1];
        int i2 = buffer[offset + 2];
        int i3 = buffer[offset + 3];

        if ((i0 & 0x80) == 0x80) i0 = (i0 & 0x7f) + 128;
        if ((i1 & 0x80) == 0x80) i1 = (i1 & 0x7f) + 128;
        if ((i2 & 0x80) == 0x80) i2 = (i2 & 0x7f) + 128;
        if ((i3 & 0x80) == 0x80) i3 = (i3 & 0x7f) + 128;

        return ((long) i0 << 24) + ((long) i1 << 16) + ((long) i2 << 8) + i3;
    }

    /**
     * Reads the NTP time stamp at the given offset in the buffer and returns
     * it as a system time (milliseconds since January 1, 1970).
     */
    public final long readTimestamp(byte[] buffer, int offset) {
        long seconds = readUnsignedInt(buffer, offset);
        long fraction = readUnsignedInt(buffer, offset + 4);

        return (seconds == 0 && fraction == 0) ? 0
                : ((seconds - 2208988800L) * 1000L + (fraction * 1000L / 0x100000000L));
    }

    /**
     * Writes system time (milliseconds since January 1, 1970) as an NTP time stamp
     * at the given offset in the buffer.
     */
    public final void writeTimestamp(byte[] buffer, int offset, long time) {
        if (time == 0) {
            Arrays.fill(buffer, offset, offset + 8, (byte) 0x00);
            return;
        }
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += 2208988800L;

        // --- write seconds ---
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds >> 0);

        long fraction = milliseconds * 0x100000000L / 1000L;

        // --- write fraction ---
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);

        // Low order bits are filled with random data
        buffer[offset++] = (byte) (Math.random() * 255.0);
    }

    public long getElapsedAtSync() {
        return elapsedAtSync;
    }

    /**
     * Contacts the given NTP server and attempts to retrieve the
     * current time.
     *
     * @param ntpHost The host name of the NTP server
     * @param timeout The socket timeout (in milliseconds) to use for sending/receiving
     *                NTP messages.
     * @return <code>true</code> if the current time was successfully retrieved,
     * <code>false</code>, otherwise
     */
    public boolean queryServer(String ntpHost, int timeout) {

        DatagramSocket socket = null;

        try {
            InetAddress address = InetAddress.getByName(ntpHost);

            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);

            byte[] buffer = new byte[48];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, Integer.getInteger(PORT_SETTING, 123));

            // Leap indicator 0, version 3, mode 3 (client)
            buffer[0] = 0x1b;

            // The local send time goes into the transmit timestamp of the request
            long requestTransmitTime_requestatalTime = System.currentTimeMillis();
            long requestTransmitTime_requestalTime = SystemClock.elapsedRealtime();
            writeTimestamp(buffer, 40, requestTransmitTime_requestatalTime);

            socket.send(request);

            // Wait for the response
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);

            // Record the receive time as soon as possible after the response arrives
            long responseReceiveTime_requestalTime = SystemClock.elapsedRealtime();
            long responseReceiveTime_deviceTime = requestTransmitTime_requestatalTime + (responseReceiveTime_requestalTime - requestTransmitTime_requestalTime);

            byte mode = (byte) ((buffer[0] >> 6) & 0x3);
            byte version = (byte) (buffer[0] & 0x7);
            int stratum = (int) (buffer[1] & 0xff);

            long originateTime = readTimestamp(buffer, 24);
            long receiveTime = readTimestamp(buffer, 32);
            long transmitTime = readTimestamp(buffer, 40);

            validateResponse(mode, version, stratum, transmitTime);

            // offset = ((receive - originate) + (transmit - local receive)) / 2
            long clockOffset = (receiveTime - originateTime + (transmitTime - responseReceiveTime_deviceTime)) / 2;

            Logger2.log(TimeSyncUtils.TAG, ByteStringDecoder.decode(new byte[]{}, 59) + address.toString() + StringDecoder.decode(new byte[]{}, 69) + (responseReceiveTime_requestalTime - requestTransmitTime_requestalTime - (transmitTime - receiveTime)));
            Logger2.log(TimeSyncUtils.TAG, StringDecoder.decode(new byte[]{}, 150)
                    + (responseReceiveTime_requestalTime - requestTransmitTime_requestalTime - (transmitTime - receiveTime)) + StringDecoder.decode(new byte[]{}, 11) + ByteStringDecoder.decode(new byte[]{}, 52) + clockOffset + StringDecoder.decode(new byte[]{}, 230));


            this.clockOffset = clockOffset;
            this.correctedTime = responseReceiveTime_deviceTime + clockOffset;
            this.elapsedAtSync = responseReceiveTime_requestalTime;

            return true;

        } catch (Exception ex) {
            Logger2.log(TimeSyncUtils.TAG, ByteStringDecoder.decode(new byte[]{}, 98) + ntpHost + ByteStringDecoder.decode(new byte[]{}, 130) + ex.getMessage());

        } finally {

            if (socket != null) {
                socket.close();
            }

        }

        return false;

    }

    public long getClockOffset() {
        return clockOffset;
    }

    public long getCorrectedTime() {
        return correctedTime;
    }

    public static class NtpException extends Exception {

        public NtpException(String message) {
            super(message);
        }

    }

}
