/*
 * Drives the BlueTools native API end to end and checks what the program and the callbacks print
 * by redirecting System.out into a byte buffer. Each test redirects the stream, and restoreStdout
 * puts the saved one back afterwards, even when an assertion fails.
 */
package top.dorvovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

import top.dorvovel.bluetooth.*;

public class MainTest {
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @After
    public void restoreStdout() {
        System.setOut(stdout);
    }

    @Test
    public void mainListsDevicesAndWritesTheLastWm() throws Exception {
        System.setOut(new PrintStream(out));
        Main.main(null);
        // Each token only has to appear somewhere in the captured listing, and passing s as the
        // message names whichever token is missing.
        for (String s : ":3 :WM-Arm01 :C4:7F:51:0A:33:01 :Thermo :5A:10:3C:22:9E:4B :WM-Car02 :C4:7F:51:0A:33:02 ffe1".split(" ")) {
            assertTrue(s, out.toString().contains(s));
        }
        BlueTools.ConnectBluetooth(2);
        assertEquals("000100", BlueTools.BluetoothRead(2, 0));
    }

    @Test
    public void callbacksGetEachWriteUntilUnsubscribed() throws Exception {
        BlueToothCoreLib.initWindows(MainTest.class);
        BlueTools.SearchBluetoothLE(0);
        BlueTools.ConnectBluetooth(0);
        System.setOut(new PrintStream(out));
        BlueTools.BluetoothNotify(0, 0, new CallBackNotify());
        BlueTools.BluetoothIndicate(0, 0, new CallBackIndicate());
        BlueTools.BluetoothWrite(0, 0, new byte[]{1, (byte) 0xAB, 5}, 2);
        BlueTools.BluetoothWrite(0, 1, new byte[]{2}, 1);
        assertEquals("ffe2", BlueTools.IndicateUnsubscribe(0, 0));
        BlueTools.BluetoothWrite(0, 1, new byte[]{3}, 1);
        BlueTools.Test(new CallBackIndicate());
        // Only the two writes before unsubscribing appear, each cut to its length argument, so
        // three bytes written with length 2 print "01ab".
        assertEquals(String.format("01ab%n02%nstand-in reached Java%n"), out.toString());
    }
}
