/*
 * Draws a list of text lines inside a rectangle and tracks a selection across fixed-size pages.
 * Lines enter through addItem, wrapText or wrapTextWithColor, and a null line is an undrawn
 * spacer. The color of each non-null line comes from colorRanges, ascending inclusive index spans
 * that paint walks alongside the lines. The selection is held as pageIndex plus selectedIndex
 * within that page; pendingSelection queues a selection that paint applies after drawing.
 * pageCountCache holds the page count until lines are added or the paging changes.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ScrollingMenu {
    public int left, top, right, bottom;
    public boolean fillBackground;
    private int backgroundColor;
    public boolean drawBorder;
    private int borderColor;
    private int textColor;
    /**
     * Ascending, non-overlapping spans; a span can stretch over null spacer lines, since a spacer
     * neither opens nor closes one.
     */
    private Vector colorRanges = new Vector();
    /**
     * 0 is left and top, 1 is centred across at the top, 2 is centred across and down, and 3 is
     * left and centred down.
     */
    public int alignment;
    public int topPadding = 10;
    public int bottomPadding = 10;
    public int leftPadding = 5;
    public int rightPadding = 5;
    public Vector items = new Vector();
    public boolean highlightSelected;
    /**
     * Index within the current page, not within items; add pageIndex times itemsPerPage to get the
     * absolute index.
     */
    public int selectedIndex;
    private int selectedTextColor;
    private int selectionColor;
    public boolean drawSelectionBackground;
    private int lineHeight;
    /**
     * Whole lines that fit between the vertical paddings; recomputed only by setVerticalArrows.
     */
    private int itemsPerPage;
    /**
     * -1 means stale, and getPageCount recomputes the value on its next call.
     */
    private int pageCountCache;
    private int pageIndex = 0;
    /**
     * -1 means nothing is queued; any other value is passed to setSelectedIndex at the end of the
     * next paint.
     */
    public int pendingSelection = -1;
    private boolean showVerticalArrows = true;	/**< Whether to draw arrows at top and bottom. */
    private boolean showHorizontalArrows = false; /**< Whether to draw arrows at left and right. */
    /**
     * Shared by all menus and loaded by the first constructor call; it holds 8 by 8 frames that
     * paint picks with setFrame.
     */
    private static Sprite arrowSprite = null;

    public ScrollingMenu(int left, int top, int right, int bottom)
    {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.backgroundColor = 0x111111;
        this.borderColor = 0x888888;
        this.textColor = 0x888888;
        this.fillBackground = false;
        this.drawBorder = false;
        this.alignment = 0;
        this.highlightSelected = false;
        this.selectedIndex = 0;
        this.selectedTextColor = 0xFFFFFF;
        this.selectionColor = 0x333333;
        this.drawSelectionBackground = false;
        this.lineHeight = Font.getDefaultFont().getHeight();
        // Example: top 5, bottom 315, the default paddings of 10 and a 15 pixel line give (310 -
        // 20) / 15 = 19 lines per page.
        this.itemsPerPage = (bottom - top - this.topPadding - this.bottomPadding) / this.lineHeight;
        this.pageCountCache = -1;
        // If loading fails, the stack trace is printed and arrowSprite stays null, so the next
        // constructor tries to load it again.
        if(arrowSprite == null) {
            try
            {
                	arrowSprite = new Sprite(Image.createImage("/arrows.png"), 8, 8);
            }
            catch (IOException e)
            {
            	e.printStackTrace();
            }
        }
    }

    public final void paint(Graphics g)
    {
        if (this.fillBackground)
        {
            g.setColor(this.backgroundColor);
            g.fillRect(this.left, this.top, this.right - this.left, this.bottom - this.top);
        }

        if (this.drawBorder)
        {
            g.setColor(this.borderColor);
            g.drawRect(this.left, this.top, this.right - this.left, this.bottom - this.top);
        }

        g.setColor(this.textColor);
        // Only the current page's slice of items is drawn; the last page may be short, hence the
        // clamp below.
        int pageStart = this.pageIndex * this.itemsPerPage;
        int pageEnd = pageStart + this.itemsPerPage;

        if(pageEnd > this.items.size()) pageEnd = this.items.size();

        int nitems = pageEnd - pageStart;

        int y = this.top + this.topPadding;

        // Alignments 2 and 3 centre the block vertically; 0 and 1 start at the top padding. For
        // example, top 0, bottom 200, 5 items and 15 px lines give y = 100 - 5 * 15 / 2 = 63.
        if ((this.alignment == 2) || (this.alignment == 3)) {
            y = this.top + (this.bottom - this.top) / 2 - nitems * this.lineHeight / 2;
        }

        if (this.showVerticalArrows) {
            // A page exists before this one, so the upper arrow is drawn, centred by subtracting
            // half of the 8 pixel frame width.
            if (pageStart != 0)
            {
                arrowSprite.setFrame(2);
                arrowSprite.setPosition(this.left + (this.right - this.left) / 2 - 4, this.top + 2);
                arrowSprite.paint(g);
            }
            // Lines remain past this page, so the lower arrow is drawn 10 pixels above the bottom
            // edge.
            if (pageEnd < this.items.size())
            {
                arrowSprite.setFrame(3);
                arrowSprite.setPosition(this.left + (this.right - this.left) / 2 - 4, this.bottom - 10);
                arrowSprite.paint(g);
            }
        }
        if (this.showHorizontalArrows) {
            if (pageStart != 0)
            {
                arrowSprite.setFrame(0);
                arrowSprite.setPosition(this.left + 2, this.top + (this.bottom - this.top) / 2 - 4);
                arrowSprite.paint(g);
            }
            if (pageEnd < this.items.size())
            {
                arrowSprite.setFrame(1);
                arrowSprite.setPosition(this.right - 10, this.top + (this.bottom - this.top) / 2 - 4);
                arrowSprite.paint(g);
            }
        }

        // These track the span for the line being drawn; paint expects at least one span to exist
        // whenever a non-null line is on the page.
        int currentIndex = 0;
        ColorRange currentColorRange = null;

        // Finds the first span that ends at or after the first item on the page, so a spacer
        // there starts at the span of the next text line.
        for(int rangeIndex = 0; rangeIndex < this.colorRanges.size(); rangeIndex++) {
            currentIndex = rangeIndex;
            currentColorRange = (ColorRange)this.colorRanges.elementAt(currentIndex);
            if(pageStart <= currentColorRange.endIndex) {
                break;
            }
        }

        String text;
        int relativeLine = 0;
        for (int line = pageStart; line < pageEnd; line++) {
            text = (String)this.items.elementAt(line);

            if(this.highlightSelected) {
                // The selected line is matched by its position on the page, which is the same
                // measure selectedIndex uses.
                if (relativeLine == this.selectedIndex) {
                    if (this.drawSelectionBackground) {
                        g.setColor(this.selectionColor);
                        g.fillRect(this.left + this.leftPadding, 
                                y, 
                                this.right - this.left - this.leftPadding - this.rightPadding, 
                                this.lineHeight);
                    }
                    g.setColor(this.selectedTextColor);
                } else if(text != null) {
                    // Spans are in ascending order, so once a line passes the current span's end,
                    // the next span is taken; the selected line may have skipped one.
                    while(!currentColorRange.covers(line)) {
                        currentColorRange = (ColorRange)this.colorRanges.elementAt(++currentIndex);
                    }
                    g.setColor(ColorRange.getColor(currentColorRange));
                }
            } else if(text != null) {
                if(!currentColorRange.covers(line)) {
                    currentColorRange = (ColorRange)this.colorRanges.elementAt(++currentIndex);
                }
                g.setColor(ColorRange.getColor(currentColorRange));
            }
            if(text != null) {
                if (this.alignment == 0) {
                    g.drawString(text, 
                            this.left + this.leftPadding, 
                            y, 
                            Graphics.TOP|Graphics.LEFT);
                } else if (this.alignment == 1) {
                    g.drawString(text, this.left + (this.right - this.left) / 2, y, Graphics.TOP|Graphics.HCENTER);
                } else if(this.alignment == 2) {
                    g.drawString(text, this.left + (this.right - this.left) / 2, y, Graphics.TOP|Graphics.HCENTER);
                } else if(this.alignment == 3) {
                    g.drawString(text, 
                            this.left + this.leftPadding, 
                            y, 
                            Graphics.TOP|Graphics.LEFT);
                }
            }
            y += this.lineHeight;
            relativeLine++;
        }
        
        if(this.pendingSelection != -1) {
            setSelectedIndex(this.pendingSelection);
            this.pendingSelection = -1;
        }
    }

    /**
     * Does the same bookkeeping as addItem but with a color chosen by the caller; a different
     * color opens a new span, while a matching color extends the last span, even across spacers
     * added in between.
     */
    private void addLine(String line, int color)
    {
        if (line != null) {
            line = line.trim();
        }
        // The trimmed text or null is stored first, so that size() - 1 below is this line's index.
        this.items.addElement(line);

        if(line != null) {
            int currentIndex = this.items.size()-1;
            if(currentIndex == 0) {
                ColorRange textColorRange = new ColorRange(this, color);
                textColorRange.startIndex = 0;
                textColorRange.endIndex = 0;
                this.colorRanges.addElement(textColorRange);
            } else {
                ColorRange textColorRange;
                if(ColorRange.getColor(textColorRange = (ColorRange)this.colorRanges.elementAt(this.colorRanges.size()-1)) == color) {
                    textColorRange.endIndex = currentIndex;
                } else {
                    textColorRange = new ColorRange(this, color);
                    textColorRange.startIndex = currentIndex;
                    textColorRange.endIndex = currentIndex;
                    this.colorRanges.addElement(textColorRange);
                }
            }
        }
        this.pageCountCache = -1;
    }

    /**
     * Adds one line in textColor after trimming it; each non-null line after the first extends the
     * last span unless addLine last opened a span in another color.
     */
    public final void addItem(String item) {
        if (item != null) {
            item = item.trim();
        }
        this.items.addElement(item);

        if(item != null) {
            int currentIndex = this.items.size()-1;
            if(currentIndex == 0) {
                ColorRange textColorRange = new ColorRange(this, this.textColor);
                textColorRange.startIndex = 0;
                textColorRange.endIndex = 0;
                this.colorRanges.addElement(textColorRange);
            } else {
                ColorRange textColorRange;
                if(ColorRange.getColor(textColorRange = (ColorRange)this.colorRanges.elementAt(this.colorRanges.size()-1)) == this.textColor) {
                    textColorRange.endIndex = currentIndex;
                } else {
                    textColorRange = new ColorRange(this, this.textColor);
                    textColorRange.startIndex = currentIndex;
                    textColorRange.endIndex = currentIndex;
                    this.colorRanges.addElement(textColorRange);
                }
            }
        }
        this.pageCountCache = -1;
    }

    /**
     * Splits text at spaces into lines no wider than the inner width and adds each one with
     * addItem; returns true when more than one line was produced, or when text was null and a
     * spacer was added instead.
     */
    public final boolean wrapText(String text)
    {
        boolean wrapped = false;

        if(text != null) {
            StringBuffer buf = new StringBuffer();
            int strIndex = 0;
            int wordLen = 0;

            Font textFont = Font.getDefaultFont();

            // Example, with an inner width of 50 and every character 10 pixels wide: "ab cd ef"
            // collects "ab", " " and "cd" (exactly 50, which fits), then " " would exceed the
            // width and "ab cd" is flushed, and the final " ef" is trimmed to "ef".
            while(strIndex < text.length()) {
                wordLen = wordLength(strIndex, text);
                String currentWord = text.substring(strIndex, strIndex + wordLen);

                // The check comes before appending, so a word that would overflow is retried on
                // the next line without advancing strIndex. A word wider than an empty line goes
                // on that line alone.
                if(buf.toString().trim().length() != 0
                        && (textFont.stringWidth(buf.toString()) + textFont.stringWidth(currentWord))
                        > this.right - this.left - this.leftPadding - this.rightPadding) {
                    wrapped = true;
                    addItem(buf.toString().trim());
                    buf.setLength(0);
                } else {
                    strIndex+= wordLen;
                    buf.append(currentWord);
                }
            }
            // The remainder is always added, so an empty string yields one empty, non-null line.
            addItem(buf.toString().trim());
        } else {
            wrapped = true;
            addItem((String)null);
        }
        this.pageCountCache = -1;
        return wrapped;
    }
    
    /**
     * Wraps text the same way as wrapText, but sends each line through addLine with the given
     * color.
     */
    public final boolean wrapTextWithColor(String text, int color)
    {
        boolean wrapped = false;
        
        if(text != null) {
            StringBuffer buf = new StringBuffer();
            int strIndex = 0;
            int wordLen = 0;

            Font textFont = Font.getDefaultFont();

            while(strIndex < text.length()) {
                wordLen = wordLength(strIndex, text);
                String currentWord = text.substring(strIndex, strIndex + wordLen);

                if(buf.toString().trim().length() != 0
                        && (textFont.stringWidth(buf.toString()) + textFont.stringWidth(currentWord))
                        > this.right - this.left - this.leftPadding - this.rightPadding) {
                    wrapped = true;
                    addLine(buf.toString().trim(), color);
                    buf.setLength(0);
                } else {
                    strIndex+= wordLen;
                    buf.append(currentWord);
                }
            }
            addLine(buf.toString().trim(), color);
        } else {
            wrapped = true;
            addLine((String)null, color);
        }
        this.pageCountCache = -1;
        return wrapped;
    }

    /**
     * Returns the length of the run of non-space characters starting at start, or 1 when start is
     * on a space, so each space becomes its own token; for "ab cd" it gives 2 at 0, 1 at 2 and 2
     * at 3.
     */
    private static int wordLength(int start, String text)
    {
        int result = 0;

        for(int pos = start; pos < text.length(); pos++) {
            if(text.charAt(pos) == ' ') {
                if(result == 0) {
                    result++;
                }
                break;
            }
            result++;
        }
        return result;
    }

    /**
     * Steps to the next line. Past the page end it moves onto the next page, wraps to the first
     * page when wrapAround is set, or otherwise stays put. It then recurses until the selection
     * rests on a non-null line.
     */
    public final void moveDown()
    {
        this.selectedIndex += 1;

        // Counted before any page change, so it refers to the page the selection started on.
        int itemsInPage = countItemsOnPage();

        if (this.selectedIndex >= itemsInPage) {
            if (getPageCount() > this.pageIndex + 1) {
                setPage(this.pageIndex + 1);
            } else if(this.wrapAround) {
                setPage(0);
                this.selectedIndex = 0;
            } else {
                this.selectedIndex -= 1;
            }
        }
        if (getSelectedItem() == null) {
            // Without wrapping, a spacer on the very last line cannot be passed, so the search
            // turns back upward.
            if(!this.wrapAround && this.selectedIndex == itemsInPage - 1 && this.pageIndex == getPageCount()-1) moveUp();
            else moveDown();
        }
    }

    /**
     * Mirrors moveDown: it steps back, moving to the last line of the previous page, or of the
     * last page when wrapAround is set, and repeats until the line is not a spacer.
     */
    public final void moveUp() {
        this.selectedIndex -= 1;
        if (this.selectedIndex < 0) {
            if (this.pageIndex > 0) {
                this.pageIndex -= 1;
                this.selectedIndex = (countItemsOnPage() - 1);
            } else{
                if(this.wrapAround) {
                    this.pageIndex = (getPageCount() - 1);
                    this.selectedIndex = (countItemsOnPage()-1);
                } else {
                    this.selectedIndex = 0;
                }
            }
        }
        if (getSelectedItem() == null) {
            // Without wrapping, a spacer on the very first line turns the search downward.
            if(!this.wrapAround && this.selectedIndex == 0 && this.pageIndex == 0) moveDown();
            else moveUp();
        }
    }

    /**
     * Moves back one page and selects that page's last line; on the first page nothing changes.
     */
    public final void pageUp()
    {
        if (this.pageIndex > 0) {
            this.pageIndex -= 1;
            this.selectedIndex = (countItemsOnPage() - 1);
        }
    }

    /**
     * Moves forward one page and selects its first line; on the last page nothing changes.
     */
    public final void pageDown()
    {
        if (this.pageIndex < getPageCount() - 1) {
            this.pageIndex += 1;
            this.selectedIndex = 0;
        }
    }

    public final String getSelectedItem()
    {
        // Example: with 19 lines per page, page 1 and selectedIndex 3 give item 22.
        int index = this.pageIndex * this.itemsPerPage + this.selectedIndex;

        return (String)this.items.elementAt(index);
    }

    /**
     * Counts pages in itemsPerPage steps, rounding up with a minimum of one: 5 per page and 12
     * items give 3 pages, and no items give 1.
     */
    private int getPageCount()
    {
        if (this.pageCountCache == -1)
        {
            int numPages = 1;

            for (int count = this.itemsPerPage; count < this.items.size(); numPages++) {
                count += this.itemsPerPage;
            }

            this.pageCountCache = numPages;
        }

        return this.pageCountCache;
    }

    /**
     * The last page may hold fewer than itemsPerPage lines; 12 items at 5 per page leave 2 lines
     * on page 2.
     */
    private int countItemsOnPage()
    {
        int pageStart = this.pageIndex * this.itemsPerPage;
        int pageEnd = pageStart + this.itemsPerPage;

        if(pageEnd > this.items.size()) pageEnd = this.items.size();

        return pageEnd - pageStart;
    }

    public final int getItemCount()
    {
        return this.items.size();
    }

    /**
     * When true, moving past either end of the list continues from the other end.
     */
    public boolean wrapAround = true;
    
    /**
     * Gets the item index of the selected item.
     * @return the index of the selected item.
     */
    
    public final int getSelectedIndex()
    {
        return this.pageIndex * this.itemsPerPage + this.selectedIndex;
    }

    /**
     * Sets the selection to a particular item.
     * When items are added or removed, users of
     * ScrollingMenu may need to re-select the selected
     * item, or select a particular item from the list.
     * @param newSelection The index of the item to select.
     */
    
    public final void setSelectedIndex(int newSelection)
    {
        // Splits an absolute index into a page and an offset: 23 with 10 per page gives page 2,
        // offset 3.
        this.pageIndex = newSelection / this.itemsPerPage;
        this.selectedIndex = newSelection - this.pageIndex * this.itemsPerPage;
    }

    private void setPage(int newPage)
    {
        this.selectedIndex = 0;
        this.pageIndex = newPage;
    }

    /**
     * Set whether to draw arrow images at the top and bottom.
     * @param showArrows
     */
    public final void setVerticalArrows(boolean showArrows)
    {
        this.showVerticalArrows = showArrows;
        if (this.showVerticalArrows) {
            this.bottomPadding = 10;
            this.topPadding = 10;
        } else {
            this.bottomPadding = 5;
            this.topPadding = 5;
        }

        // Line capacity depends on the vertical padding, so it and the cached page count are
        // recomputed; the current selection is left as it was.
        this.itemsPerPage = ((this.bottom - this.top - this.topPadding - this.bottomPadding) / this.lineHeight);
        this.pageCountCache = -1;
    }

    /**
     * Changes only the side padding, which moves left-aligned text and the selection bar and
     * narrows the wrap width; line capacity is unaffected.
     */
    public final void setHorizontalArrows(boolean showArrows)
    {
        this.showHorizontalArrows = showArrows;
        // Ten pixels of padding leave room for the arrows drawn at left + 2 and right - 10.
        if (this.showHorizontalArrows) {
            this.rightPadding = 10;
            this.leftPadding = 10;
        } else {
            this.rightPadding = 5;
            this.leftPadding = 5;
        }
    }

    /**
     * Empties the lines and spans and returns the selection to the first line of the first page.
     */
    public final void clear() {
        this.selectedIndex = 0;
        this.pageIndex = 0;
        this.items.removeAllElements();
        this.colorRanges.removeAllElements();
        this.pageCountCache = -1;
    }
}
