/*
 * Declares the native Bluetooth LE entry points, so the native library must be loaded before any
 * call. A search fills a device list addressed by index from 0 up to the reported count. Connect,
 * read, write, subscribe, UUID lookup and close all take that device index, plus a characteristic
 * index where one is needed.
 */
package top.dorvovel.bluetooth;

public class BlueTools {
    public static native long SearchBluetoothLE(int outTime);//搜索蓝牙
    public static native int GetBluetoothNumber();//获取搜索到的蓝牙数量
    public static native String GetBluetoothIdentifier(int index);//获取蓝牙标识符
    public static native String GetBluetoothAddress(int index);//获取蓝牙地址

    public static native int ConnectBluetooth(int index);//连接蓝牙

    public static native int BluetoothWrite(int bluetoothIndex, int characterIndex, byte[] bytes, int length);//写入蓝牙数据

    public static native String BluetoothRead(int bluetoothIndex, int characterIndex);//读取蓝牙数据

    public static native String BluetoothIndicate(int bluetoothIndex,int characterIndex,CallBackIndicate indicate);

    public static native String BluetoothNotify(int bluetoothIndex,int characterIndex,CallBackNotify notify);

    public static native String GetCharacterWriteUUID(int bluetoothIndex);//获取可写UUID

    public static native String GetCharacterReadUUID(int bluetoothIndex);//获取可读UUID

    public static native String GetCharacterIndicateUUID(int bluetoothIndex);//获取Indicate  订阅UUID

    public static native String GetCharacterNotifyUUID(int bluetoothIndex);//获取Notify 订阅UUID

    public static native String IndicateUnsubscribe(int bluetoothIndex,int characterIndex);//取消订阅

    public static native int CloseBluetooth(int bluetoothIndex);//断开蓝牙链接

    /**
     * Takes a CallBackIndicate, the same callback type that BluetoothIndicate accepts.
     */
    public static native void Test(CallBackIndicate callBack);
}
