/*
 * Tests drive the chat through its model, its input field and its tab list on the emulated phone,
 * and check what each step leaves in shared static state. The first test creates a private tab by
 * appending to a name that has no tab yet, then checks that lines wrap and that the tab is capped
 * at 50 lines. The second test connects to the test server and checks that typed lines are sent as
 * packets -23. The third test drops a tab through the list view and checks the row of widgets
 * rebuilt from the remaining tabs. Each test ends by closing the menus or resetting the
 * application, so later tests start without an open chat or a connection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class ChatTest {

    @Test
    public void aPrivateTabAppearsOnDemandWrapsAndKeepsItsFirstOf50LinesFollowingTheNewest() {
        new Phone();
        Phone.initialize();
        MenuModel model = MenuModel.getInstance();
        model.appendEntry("ann", "ann", "a line long enough to be wrapped at the chat's width of one hundred and sixty");
        ChatLog tab = model.findItem("ann");
        assertEquals(2, tab.kind);
        assertEquals("ann", tab.lines.elementAt(1));
        assertTrue(tab.lines.size() > 3);
        for (int i = 2; i < tab.lines.size(); i++) {
            assertTrue(Fonts.defaultFont.stringWidth((String) tab.lines.elementAt(i)) <= 160);
        }
        // Selecting this tab and showing the chat makes chatPosition follow the newest line as
        // text is added.
        model.selected = model.items.indexOf(tab);
        GameData.showChat = true;
        GameData.getInstance().scrollToEnd();
        for (int i = 0; i < 60; i++) {
            tab.appendText("line " + i);
        }
        assertEquals(50, tab.lines.size());
        assertEquals("", tab.lines.elementAt(0));
        assertEquals("line 11", tab.lines.elementAt(1));
        assertEquals(49, GameData.chatPosition);
        GameData.getInstance().closeMenus();
    }

    @Test
    public void aTypedLineIsSentOnceASecondAndEraseOnAnEmptyFieldClosesTheInput() throws Exception {
        new Phone();
        final GameServer server = Phone.server;
        Phone.disconnect();
        Application.getInstance();
        // The two packets are the handshake and the client info that every connection sends, so
        // the server is ready before any chat line.
        assertTrue(Phone.await(() -> server.received.size() == 2));
        ChatInput input = ChatInput.getInstance();
        input.showMessage("");
        // Without a chat listener, back leaves the input not awaiting.
        input.backCommand.activate(); // no chat listener yet
        assertFalse(input.awaiting);
        // Two lines are typed, each followed by event 8000, but only one packet follows the two
        // already received, even after 300 ms more.
        input.show('h', GameData.getInstance(), "");
        input.onEvent(8000, null);
        input.show('i', GameData.getInstance(), "");
        input.onEvent(8000, null);
        assertTrue(Phone.await(() -> server.received.size() == 3));
        Phone.sleep(300);
        assertEquals(3, server.received.size());
        GameServer.Received line = (GameServer.Received) server.received.toArray()[2];
        assertEquals(-23, line.command);
        // The sent packet carries "h" as UTF, while "i" stays in the field, unsent.
        assertEquals("h", line.read().readUTF());
        assertEquals("i", input.textField.getText());
        // With text in the field, the first back leaves the input awaiting, and a second back
        // turns awaiting off.
        input.textField.handleKey('j');
        input.backCommand.activate();
        assertTrue(input.awaiting);
        input.backCommand.activate();
        assertFalse(input.awaiting);
        Application.getInstance().reset();
    }

    @Test
    public void droppingATabRebuildsTheRowAndATabWidgetOpensItsTab() {
        new Phone();
        MenuModel model = MenuModel.getInstance();
        ChatLog dropped = model.createItem("bo");
        Vector row = new Vector();
        // The row starts with a single tab widget, so the check below shows that it is rebuilt
        // from the model and not edited in place.
        row.addElement(new Widget("", null, 12001, new Integer(0)));
        ItemListView view = new ItemListView();
        view.setItems(row);
        model.selected = model.items.indexOf(dropped); // the open tab, the last one
        // Event 1000 carrying the open tab, which is the last tab, removes it, and the current tab
        // moves to the new last element.
        view.onEvent(1000, dropped);
        assertNull(model.findItem("bo"));
        assertSame(model.items.lastElement(), model.getCurrent());
        int tabs = model.items.size();
        // The rebuilt row holds one 12001 widget per tab, with the tab's index as its data,
        // followed by a 12006 widget and a 12008 widget.
        assertEquals(tabs + 2, view.items.size());
        for (int i = 0; i < tabs; i++) {
            assertEquals(12001, ((Widget) view.items.elementAt(i)).id);
            assertEquals(new Integer(i), ((Widget) view.items.elementAt(i)).data);
        }
        assertEquals(12006, ((Widget) view.items.elementAt(tabs)).id);
        assertEquals(12008, ((Widget) view.items.elementAt(tabs + 1)).id);
        ((Widget) view.items.elementAt(1)).activate();
        assertEquals(1, model.selected);
        assertTrue(GameData.showChat);
        assertEquals(model.getCurrent().lines.size() - 1, GameData.chatPosition);
        GameData.getInstance().closeMenus();
    }
}
