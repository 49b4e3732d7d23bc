package com.jalvonex.yaya.widget.gridviewpager;

public interface GridItemClickListener {

    /**
     * @param pageIndex  the page of the cell
     * @param clickIndex the cell's index among all cells
     */
    void click(int pageIndex, int clickIndex, String text);
}
