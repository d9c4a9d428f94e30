/*
 * Checks the two timers the program's start begins: the usage timer and the NTP time sync. A
 * daemon thread answers each NTP packet on a loopback UDP socket with a time one hour ahead.
 * System properties point the sync at that responder before the start runs. The sync test polls
 * until the sync reports success, then compares the synced clock with the local one.
 */
package app.device.util;

import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The program's start begins the usage timer and the NTP sync (here against a responder of the test's own on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class StartTimersTest {
    /**
     * The responder's clock runs one hour (3,600,000 ms) ahead of the local clock, so a correct
     * sync shows that offset.
     */
    private static final long SERVER_AHEAD_MS = 3_600_000L;
    /**
     * Shared by every test in the class; closing it in stopResponder also ends the answering
     * thread.
     */
    private static DatagramSocket responder;

    @BeforeClass
    public static void startResponder() throws Exception {
        // Port 0 on loopback picks a free port, which is then passed to the client through
        // PORT_SETTING.
        responder = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            try {
                // Answers every packet until close makes receive throw, which the catch treats as
                // the end.
                while (true) {
                    byte[] buf = new byte[48];
                    DatagramPacket packet = new DatagramPacket(buf, buf.length);
                    responder.receive(packet);
                    // Used here only for its timestamp writer.
                    NtpClient ntp = new NtpClient();
                    System.arraycopy(buf, 40, buf, 24, 8); // originate = the client's transmit time
                    long serverTime = System.currentTimeMillis() + SERVER_AHEAD_MS;
                    buf[0] = 0x24; // no leap warning, version 4, mode 4 (server)
                    buf[1] = 1;    // stratum 1
                    // Receive and transmit times are equal, so the reply claims no processing
                    // delay and the offset comes out as SERVER_AHEAD_MS minus the round trip.
                    ntp.writeTimestamp(buf, 32, serverTime);
                    ntp.writeTimestamp(buf, 40, serverTime);
                    responder.send(new DatagramPacket(buf, buf.length, packet.getSocketAddress()));
                }
            } catch (Exception closed) {
                // the test closed the responder
            }
        });
        // A daemon thread will not keep the JVM alive if the socket is never closed.
        thread.setDaemon(true);
        thread.start();
        // The settings the start reads: ask only this machine's responder.
        System.setProperty(TimeSyncUtils.HOSTS_SETTING, "127.0.0.1");
        System.setProperty(NtpClient.PORT_SETTING, String.valueOf(responder.getLocalPort()));
    }

    @AfterClass
    public static void stopResponder() {
        System.clearProperty(TimeSyncUtils.HOSTS_SETTING);
        System.clearProperty(NtpClient.PORT_SETTING);
        responder.close();
    }

    @Test
    public void ntpSyncStartedByTheProgramTakesTheServersOffset() throws Exception {
        TimeSyncUtils sync = TimeSyncUtils.getInstance();
        // Waits up to about 5 seconds (100 rounds of 50 ms) for the sync started by the program.
        for (int i = 0; i < 100 && !sync.synced; i++) {
            Thread.sleep(50);
        }
        assertTrue(sync.synced);
        long ahead = sync.getCurrentDate().getTime() - System.currentTimeMillis();
        // A 2-second tolerance covers the round trip and the time between the two clock reads.
        assertTrue("offset " + ahead, Math.abs(ahead - SERVER_AHEAD_MS) < 2000);
    }

    @Test
    public void usageTimerCountsFromTheProgramsStart() {
        // Under a minute shows the timer counts from this run's start, not from some earlier saved
        // time.
        assertTrue(UsageTimer.getCurrent().getElapsedMillis() < 60_000L);
        assertTrue(UsageTimer.getCurrent().getElapsedSeconds() < 60);
    }
}
