/*
 * Lays out a horizontal row of fixed-size cells along the bottom of the screen and keeps its
 * scroll limits. setItems takes a new item vector, wraps long labels, centers the row and resets
 * selection and scroll. onEvent rebuilds the row from MenuModel after a chat entry is removed,
 * then recenters the scroll on the selection. The scroll fields are static, so all instances share
 * them, and nearly all of the layout runs only while BaseCanvas.pendingState is 0.
 */
import java.util.Vector;

public final class ItemListView implements Listener {
	public boolean enabled;
	Vector items;
	public int selectedIndex;
	int left;
	int top;
	int cellWidth;
	int cellHeight;
	int bottomY;
	static int scrollPos;
	static int selectedScroll;
	static int maxScroll;
	static int scrollStep;
	Widget headerItem = new Widget(Strings.headerLabel, 0);
	Widget footerItem = new Widget(Strings.footerLabel, GameState.screenWidth - 71, GameState.screenHeight - Screen.barHeight + 1);
	Widget focusItem = null;
	int maxX;
	int touchStart;
	int touchLast;

	int[] columnBounds = new int[3];

	boolean dragging;
	boolean pressed;
	int pointerX;
	int pointerY;
	int velocity;

	int lastTime;

	/**
	 * An empty vector returns after clearing the active scene and resetting MenuModel, leaving the
	 * previous items in place.
	 */
	public final void setItems(Vector items) {
		GameState.activeScene = null;
		MenuModel.reset();
		int n = items.size();
		if (BaseCanvas.pendingState == 0) {
			if (n == 0) {
				return;
			}
			this.items = items;
			this.cellWidth = 60;
			this.cellHeight = 60;
			n = 0;
		}
		for (int i = n; i < items.size(); ++i) {
			final Widget elem = (Widget) items.elementAt(i);
			// Labels wider than the cell minus an 8-pixel margin are wrapped to that width; the
			// loop covers every item, starting from 0.
			if (Fonts.smallFont.stringWidth(elem.label) > this.cellWidth - 8) {
				elem.wrapped = Fonts.smallFont.wrapText(elem.label, this.cellWidth - 8);
			}
		}
		// Centers the row: 3 cells of 60 on a 240-wide screen give (240-180)/2 = 30, while 5 cells
		// give -30, which is then raised to 1.
		this.left = (GameState.screenWidth - items.size() * this.cellWidth) / 2;
		boolean fullscreen = false;
		if (BaseCanvas.pendingState == 0) {
			if (this.left <= 0) {
				this.left = 1;
			}
			// Sits just above the panel border at the bottom of the screen; fullscreen raises it a
			// further 3 pixels.
			this.top = GameState.screenHeight - this.cellHeight - (PanelRenderer.borderWidth + 1);
			fullscreen = GameState.fullscreen;
		}
		if (BaseCanvas.pendingState == 0) {
			if (fullscreen) {
				--this.top;
				--this.top;
				--this.top;
			}
			this.bottomY = this.top;
			this.enabled = true;
			this.selectedIndex = 0;
			// How far the row overflows the screen, floored at 0; 5 cells on 240 pixels give
			// 300-240 = 60.
			n = this.items.size() * this.cellWidth - GameState.screenWidth;
			maxScroll = n;
		}
		if (BaseCanvas.pendingState == 0) {
			if (n < 0) {
				maxScroll = 0;
			}
			ItemListView.scrollPos = 0;
			selectedScroll = 0;
			scrollStep = 50;
			this.maxX = items.size() * this.cellWidth - 1;
			n = this.maxX;
		}
		if (BaseCanvas.pendingState == 0) {
			if (n > GameState.screenWidth - 2) {
				this.maxX = GameState.screenWidth - 2;
			}
			fullscreen = GameState.fullscreen;
		}
		if (BaseCanvas.pendingState == 0) {
			// In fullscreen no cell starts selected.
			if (fullscreen) {
				this.selectedIndex = -1;
			}
		}
	}

	public final void onEvent(int eventId, Object arg) {
		if (eventId == 1000) {
			final ChatLog chatLog = (ChatLog) arg;
			this.items.removeAllElements();
			MenuModel.getInstance().removeUnique(chatLog.name);
			MenuModel.getInstance().items.removeElement(chatLog);
			// Keeps the menu selection inside the shortened list; an emptied list yields -1.
			MenuModel.getInstance().selected = Math.min(MenuModel.getInstance().selected, MenuModel.getInstance().items.size() - 1);
			for (int i = 0; i < MenuModel.getInstance().items.size(); ++i) {
				final ChatLog chatItem = (ChatLog) MenuModel.getInstance().items.elementAt(i);
				// Each remaining chat gets command 12001 with its list position, followed by the
				// two fixed action cells.
				this.items.addElement(new Widget(chatItem.name, null, 12001, new Integer(i)));
			}
			this.items.addElement(new Widget(Strings.firstActionLabel, null, 12006, null));
			this.items.addElement(new Widget(Strings.secondActionLabel, null, 12008, null));
			for (int j = 0; j < this.items.size(); ++j) {
				final Widget elem = (Widget) this.items.elementAt(j);
				if (Fonts.smallFont.stringWidth(elem.label) > this.cellWidth - 8) {
					elem.wrapped = Fonts.smallFont.wrapText(elem.label, this.cellWidth - 8);
				}
			}
			maxScroll = this.items.size() * this.cellWidth - GameState.screenWidth;

			if (BaseCanvas.pendingState != 0) {
				return;
			}

			// Scrolls so the selected cell's right edge sits at screen center: index 3 with
			// 60-pixel cells on 240 pixels gives 180+60-120 = 120, clamped to maxScroll first and
			// then to 0.
			int n = this.selectedIndex * this.cellWidth + this.cellWidth - GameState.screenWidth / 2;
			ItemListView.scrollPos = n;
			if (BaseCanvas.pendingState == 0) {
				if (n > maxScroll) {
					ItemListView.scrollPos = maxScroll;
				}
				n = ItemListView.scrollPos;
			}
			if (BaseCanvas.pendingState == 0) {
				if (n < 0) {
					ItemListView.scrollPos = 0;
				}
				n = this.selectedIndex;
			}
			// selectedScroll follows scrollPos only when the first or last cell is selected; any
			// other selection returns and keeps the old value.
			if (BaseCanvas.pendingState == 0) {
				if (n != this.items.size() - 1) {
					n = this.selectedIndex;
					if (BaseCanvas.pendingState == 0) {
						if (n != 0) {
							return;
						}
						n = ItemListView.scrollPos;
					}
				}
				else {
					n = ItemListView.scrollPos;
				}
			}
			ItemListView.selectedScroll = n;
		}
	}
}
