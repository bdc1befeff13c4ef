import java.util.Vector;

public final class ChatLog {
	public int kind;

	public String name;

	public Vector lines;

	public ChatLog(String str, int type) {
		this();
		name = str;
		kind = type;
	}


	public ChatLog() {
		lines = new Vector();
	}


	final void trimLines() {
		// The first line is kept, older lines after it are dropped
		while (lines.size() > 50)
			lines.removeElementAt(1);
	}


	public final void appendText(String string) {
		boolean followEnd = false;
		// Follow new text only when the shown log was already scrolled to its last line
		if (GameData.showChat && MenuModel.getInstance().getCurrent() == this)
			followEnd = GameData.chatPosition == lines.size() - 1;
		Vector vector = Fonts.defaultFont.splitLines(string, 160);
		for (int i = 0; i < vector.size(); i++)
			lines.addElement(vector.elementAt(i));
		if (followEnd)
			GameData.getInstance().scrollToEnd();
		trimLines();
	}
}
