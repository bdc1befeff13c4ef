/**
 * Singleton text entry that joins a multi-tap field to two on-screen widgets, send (id 8000) and
 * back (id 8001), and both report to onEvent. show or showMessage runs first: it stores the prompt
 * in text and may set awaiting. show also passes the first key to the field, and keeps the
 * GameData listener only if that key produced text and no scene is active. Send passes the field
 * text and the prompt to GameData.submitInput, then clears the field. Back erases one character
 * and, when the field is empty, clears awaiting and asks the listener to close.
 */
public final class ChatInput implements Listener {

    /**
     * Created lazily by getInstance and shared afterwards.
     */
    private static ChatInput instance;
    public MultiTapTextField textField;
    /**
     * Set by show or showMessage when input starts; cleared by the back widget once the field has
     * been emptied.
     */
    public boolean awaiting = false;
    /**
     * Stays null until show accepts a key, so send does nothing and back closes nothing before
     * that.
     */
    GameData listener;
    /**
     * Time of the last accepted send, used for the one-second debounce in onEvent.
     */
    private long lastTapTime = 0;

    /**
     * The ids 8000 and 8001 are the event codes onEvent switches on; both widgets sit one pixel
     * below the top of the bottom bar, and back is placed 53 px from the right edge.
     */
    public Widget sendCommand = new Widget(Strings.sendLabel, this, 8000, 1, GameState.screenHeight - Screen.barHeight + 1);
    public Widget backCommand = new Widget(Strings.backLabel, this, 8001, GameState.screenWidth - 53, GameState.screenHeight - Screen.barHeight + 1);
    public Widget extraCommand = null;

    /**
     * Builds the instance only when pendingState is 0; otherwise it returns whatever instance
     * already holds, which may be null.
     */
    public static ChatInput getInstance() {
        if (BaseCanvas.pendingState == 0 && instance == null) {
            instance = new ChatInput();
        }
        return instance;
    }

    /**
     * Needs GameCanvas.instance to exist already, because the field width is read from it.
     */
    protected ChatInput() {
        textField = new MultiTapTextField();
        textField.title = title;
        textField.posX = 16;
        // Leaves a 16 px margin on each side: on a 240 px wide screen the field is 208 px wide
        // from x = 16.
        textField.width = GameCanvas.instance.getScreenWidth() - 32;
        textField.height = Screen.fontHeight + 2;
        textField.active = true;
        // Input beyond 40 characters is limited by the field itself.
        textField.setMaxLength(40);
    }

    /**
     * The key goes to the field before the empty check, so a key that adds no character leaves the
     * listener unset and awaiting unchanged.
     */
    public final void show(int keyCode, GameData data, String prompt) {
        backCommand.label = Strings.eraseLabel;
        text = prompt;
        textField.handleKey(keyCode);
        if (textField.getText().equals("") || GameState.activeScene != null) return;
        listener = data;
        awaiting = true;
    }

    /**
     * Unlike show, this does not touch the field or the listener; it only stores the message as
     * the prompt and sets awaiting when pendingState is 0 and no scene is active.
     */
    public final void showMessage(String msg) {
        int flag = BaseCanvas.pendingState;
        backCommand.label = Strings.eraseLabel;
        text = msg;
        if (flag == 0) {
            if (GameState.activeScene != null) {
                return;
            }
            awaiting = true;
        }
        // The native editor opens only when GameState.useEditor is set.
        if (!GameState.useEditor) {
            return;
        }
        textField.openEditor();
    }

    /**
     * Prompt stored by show or showMessage and sent with the field text on each send.
     */
    String text;
    private static final String title = decode("");

    // Obfuscated literals are xor-ed twice.
    private static String decode(String encoded) {
        // Each character is xor-ed with firstKey and then with secondKey of its index, and both
        // keys repeat every five positions, so the two passes equal one xor with the two keys
        // combined.
        char[] chars = encoded.toCharArray();
        for (int idx = 0; idx < chars.length; idx++) {
            chars[idx] = (char) (chars[idx] ^ firstKey(idx));
        }
        // This round trip through String only copies the array; the contents are unchanged.
        chars = new String(chars).toCharArray();
        int pos = 0;
        while (pos < chars.length) {
            chars[pos] = (char) (chars[pos] ^ secondKey(pos));
            pos++;
        }
        return new String(chars);
    }

    private static int firstKey(int pos) {
        switch (pos % 5) {
            case 0:
                return 68;
            case 1:
                return 29;
            case 2:
                return 43;
            case 3:
                return 59;
            default:
                return 116;
        }
    }

    private static int secondKey(int pos) {
        switch (pos % 5) {
            case 0:
                return 113;
            case 1:
                return 59;
            case 2:
                return 99;
            case 3:
                return 62;
            default:
                return 49;
        }
    }

    /**
     * event is the widget id: 8000 comes from sendCommand and 8001 from backCommand, and other ids
     * are ignored.
     */
    public final void onEvent(int event, Object arg) {
        switch (event) {
            case 8000:
                if (listener != null) {
                    // Sending is possible only after show has bound a listener.
                    long now;
                    // ignore repeated sends within a second
                    if ((now = System.currentTimeMillis()) - lastTapTime < 1000L) {
                        return;
                    }
                    lastTapTime = now;
                    // Submits through the static GameData method, not through the stored listener,
                    // and passes the prompt along with the typed text.
                    GameData.submitInput(textField.getText(), this.text);
                    textField.setText("");
                    backCommand.label = Strings.eraseLabel;
                    return;
                }
                break;
            case 8001:
                // Each back press removes one character first; the input closes only when a press
                // leaves the field empty.
                textField.deleteChar();
                if (BaseCanvas.pendingState == 0) {
                    if (!textField.getText().equals("")) {
                        break;
                    }
                    // When pendingState is 0, the input stays open until the field is empty; for
                    // other values the code skips this check and closes directly.
                    awaiting = false;
                }
                if (listener != null) {
                    listener.closeInput();
                }
                break;
            default:
                break;
        }
    }
}
