/*
 * Runs one Bluetooth LE session. It loads the native library, scans for 5000 ms, prints each found
 * device's identifier and address, and tries to connect to devices whose identifier starts with
 * "WM". Only the last such device that connects stays open. That device gets one three-byte write
 * on characteristic index 0 and is then closed. Scan indices serve as the device handle for every
 * later native call.
 */
package top.dorvovel;

import java.io.IOException;

import top.dorvovel.bluetooth.BlueTools;
import top.dorvovel.bluetooth.BlueToothCoreLib;

public class Main {

    public static void main(String[] args) throws InterruptedException {
        try {
            // Runs before any native BlueTools call; if it fails, the IOException is rethrown
            // unchecked and the program ends.
            BlueToothCoreLib.initWindows(Main.class);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        //搜索蓝牙设备
        long re = BlueTools.SearchBluetoothLE(5000);
        int number = BlueTools.GetBluetoothNumber();
        if (re >= 0){
            System.out.println("\u947e\u5cf0\u5f47\u9352\u626e\u6b91\u9483\u6fc8\u58ae\u93c1\u4f34\u567a:" + number);
        }else {
            System.out.println("\u947e\u5cf0\u5f47\u9483\u6fc8\u58ae\u6fb6\u8fab\u89e6");
        }
        // Stays -1 when no "WM" device connects.
        int connectIndex = -1;
        for (int i = 0;i < number;i++){
            //获取蓝牙id与蓝牙地址
            String name = BlueTools.GetBluetoothIdentifier(i);
            String address = BlueTools.GetBluetoothAddress(i);
            System.out.println("\u9483\u6fc8\u58ae\u935a\u5d85\u74e7:" + name);
            System.out.println("\u9483\u6fc8\u58ae\u9366\u677f\u6f43:" + address);

            //尝试连接设备
            if (name.startsWith("WM")){
                // An earlier match is closed once a later one connects.
                if (BlueTools.ConnectBluetooth(i) >= 0){
                    if (connectIndex >= 0) BlueTools.CloseBluetooth(connectIndex);
                    connectIndex = i;
                }
            }
        }
        // With no connected device the program exits before any write or close.
        if (connectIndex < 0) return;

        System.out.println(BlueTools.GetCharacterWriteUUID(connectIndex));

        byte[] bytes = new byte[]{0x00,0x01,0x00};
        BlueTools.BluetoothWrite(connectIndex,0,bytes,bytes.length);

        BlueTools.CloseBluetooth(connectIndex);
    }
}
