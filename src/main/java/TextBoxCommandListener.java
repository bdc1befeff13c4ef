/*
 * Handles commands from a native TextBox. The OK-labelled command copies its text into the linked
 * field. Every command then restores the full-screen canvas and shows the field again.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

final class TextBoxCommandListener
implements CommandListener
{
	TextBoxCommandListener(MultiTapTextField field, TextBox textBox)
	{
		this.field = field;
		this.textBox = textBox;
	}
	
	public final void commandAction(Command command, Displayable screen)
	{
		if(command.getLabel().equals(Strings.okLabel))
			field.setText(textBox.getString());
		Display.getDisplay(MultiTapTextField.midlet).setCurrent(MultiTapTextField.canvas);
		MultiTapTextField.canvas.setFullScreenMode(true);
		field.visible = true;
	}
	
	private MultiTapTextField field;
	private final TextBox textBox;
}
