// Stand-in for JSR 120 (Wireless Messaging), which MicroEmulator does not supply: only what
// SmsSender calls.
package javax.wireless.messaging;

public interface Message {

    void setAddress(String address);

    String getAddress();
}
