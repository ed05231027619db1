/*
 * Holds the layout and style of one grid cell and paints it: first a circle behind the cell, then
 * its centred text on top. Position is column and row times the cell size, and circle and text
 * sizes scale with the shorter cell side. The Paint is shared between calls, so each drawing step
 * sets the color and style it needs.
 */
package com.brideria.widget.CalendarView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 每个日期格子对象
 */
public class CalendarDayCell {
    public String text;
    public int color;
    public int markType;
    public float textSize;
    public int column;
    public int row;
    public int statusType;
    /**
     * Dot radius in pixels, used by drawDot.
     */
    public int dotRadius = 5;
    public int cellWidth;
    public int cellHeight;
    public int circleSize;


    public CalendarDayCell(int cellWidth, int cellHeight) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }


    public void draw(Canvas canvas, Context context, Paint paint) {
        // Uses the shorter side so the circle fits; a 100 by 80 cell gives 80.
        circleSize = cellWidth > cellHeight ? cellHeight : cellWidth;
        drawMark(canvas, paint);
        drawLabel(canvas, paint);
    }


    @SuppressWarnings("unused")
    private void drawDot(Canvas canvas, Paint paint) {
        // The dot sits at the horizontal centre, 44/60 of the way down; statusType 0 draws
        // nothing, and values above 3 keep the paint's previous color.
        float x = column * cellWidth + cellWidth / 2;
        float y = row * cellHeight + cellHeight * 44 / 60;
        paint.setStyle(Paint.Style.FILL);
        switch (statusType) {
            case 0:
                return;

            case 1:
                paint.setColor(0xff46CC6E);
                break;

            case 2:
                paint.setColor(0xffF16269);
                break;

            case 3:
                paint.setColor(0xff3E81ED);
                break;
        }
        canvas.drawCircle(x, y, dotRadius, paint);
    }


    private void drawLabel(Canvas canvas, Paint paint) {
        // Integer division: a circleSize of 80 gives a text size of 26.
        textSize = circleSize / 3;
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        Rect bound = new Rect();
        paint.getTextBounds(text, 0, text.length(), bound);
        int strLen = bound.width();
        // Centres the measured text width; the baseline lands a little below the middle, e.g.
        // cellHeight 80 and textSize 26 put it 46.5 px below the row top.
        float x = (cellWidth * column) + ((cellWidth - strLen) / 2);
        float y = row * cellHeight + ((cellHeight + textSize / 2) / 2);
        canvas.drawText(text, x, y, paint);
    }


    private void drawMark(Canvas canvas, Paint paint) {
        // markType 0 draws nothing; 3 draws a 5 px outline, and that stroke width stays set on the
        // shared paint; unknown values keep the paint's prior color.
        switch (markType) {
            case 0:
                return;
            case 1:
                paint.setColor(Color.parseColor("#f74d4d"));
                paint.setStyle(Paint.Style.FILL);
                break;
            case 2:
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#f79d49"));
                break;
            case 3:
                paint.setColor(Color.parseColor("#bbffffff"));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(5);
                break;
            case 4:
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#f79d49"));
                break;
        }
        float x = column * cellWidth + cellWidth / 2;
        float y = row * cellHeight + cellHeight / 2;
        // The radius is 9/20 of circleSize in integer math, so 80 gives 36, keeping the circle
        // inside the cell.
        canvas.drawCircle(x, y, circleSize * 9 / 20, paint);
    }
}
