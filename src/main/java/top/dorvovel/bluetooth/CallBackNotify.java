/*
 * Default notify callback whose Call prints each given string to standard output.
 */
package top.dorvovel.bluetooth;

public class CallBackNotify {
    public void Call(String str){
        System.out.println(str);
    }
}
