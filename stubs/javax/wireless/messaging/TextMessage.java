// Stand-in for JSR 120 (Wireless Messaging): only what SmsSender calls.
package javax.wireless.messaging;

public interface TextMessage extends Message {

    void setPayloadText(String text);

    String getPayloadText();
}
