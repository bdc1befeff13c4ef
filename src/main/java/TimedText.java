/**
 * Builds its text once and caches it: Utils.replaceAll gets the message text, "#" and the time,
 * given in seconds (1500 gives 1.5) for codes 62 and 64, otherwise as is.
 */
public final class TimedText {
    private String cachedText;
    public Message2 message;
    public int time;

    public final String getText() {
        if (this.cachedText == null) {
            this.cachedText = this.message.code == 62 || this.message.code == 64 ? Utils.replaceAll(this.message.text, "#", new StringBuffer().append(this.time / 1000.0f).toString()) : Utils.replaceAll(this.message.text, "#", new StringBuffer().append(this.time).toString());
        }
        return this.cachedText;
    }

    public TimedText() {}
}
