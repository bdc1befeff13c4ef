import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

final class TextBoxCommandListener
implements CommandListener
{
	TextBoxCommandListener(MultiTapTextField field, TextBox textbox)
	{
		self = field;
		mTextBox = textbox;
	}
	
	public final void commandAction(Command command, Displayable screen)
	{
		if(command.getLabel().equals(Strings.okLabel))
			self.setText(mTextBox.getString());
		Display.getDisplay(MultiTapTextField.midlet).setCurrent(MultiTapTextField.canvas);
		MultiTapTextField.canvas.setFullScreenMode(true);
		self.visible = true;
	}
	
	private MultiTapTextField self;
	private final TextBox mTextBox;
}
