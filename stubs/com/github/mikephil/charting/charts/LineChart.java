/*
 * Stand-in for MPAndroidChart 2.x (LineChart), which is not served here. A plain view that keeps
 * the data and the settings it is given and draws each data set as a line over its x labels, the
 * left axis values and a legend with each set's label. No touch, zoom or animation.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * The library's LineChart builds on BarLineChartBase with touch, zoom and animation; this one
 * extends View directly and only draws.
 */
public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String description = "";
    private int maxVisibleValueCount = 100;
    private boolean drawGridBackground = true;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Values are written beside the points only while the chart holds fewer entries than this.
     */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        // no touch handling in the stand-in
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        // drawn at once: the stand-in does not animate
    }

    public void zoom(float scaleX, float scaleY, float x, float y) {
        // the stand-in always shows the whole data
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, whereas the library's chart shows a no-data
        // message.
        if (data == null) {
            return;
        }
        float textHeight = dp(xAxis.getTextSize()) * 1.4f;
        float legendHeight = dp(Math.max(legend.getTextSize(), legend.getFormSize())) * 1.6f;
        float left = axisLeft.isEnabled() ? dp(36) : dp(8);
        float right = getWidth() - (axisRight.isEnabled() ? dp(36) : dp(20));
        float top = dp(8 + data.getValueTextSize()) + (xAxis.getPosition() == XAxis.XAxisPosition.TOP ? textHeight : 0);
        float bottom = getHeight() - legendHeight - (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? textHeight : 0);

        float max = -Float.MAX_VALUE, min = Float.MAX_VALUE;
        int entryCount = 0;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                max = Math.max(max, e.getVal());
                min = Math.min(min, e.getVal());
                entryCount++;
            }
        }
        if (entryCount == 0) {
            max = 1;
            min = 0;
        }
        min = axisLeft.getAxisMinimum(min);
        if (max <= min) {
            max = min + 1;
        }

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }

        int labels = Math.max(2, axisLeft.getLabelCount());
        paint.setTextSize(dp(axisLeft.getTextSize()));
        for (int i = 0; i < labels; i++) {
            float value = min + (max - min) * i / (labels - 1);
            float y = bottom - (bottom - top) * i / (labels - 1);
            if (axisLeft.isEnabled()) {
                paint.setColor(axisLeft.getTextColor());
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(String.format("%.1f", value), left - dp(4), y + dp(3), paint);
            }
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(left, y, right, y, paint);
            }
        }

        int xCount = data.getXVals().size();
        float step = xCount > 1 ? (right - left) / (xCount - 1) : 0;
        float startX = xCount > 1 ? left : (left + right) / 2;
        paint.setTextSize(dp(xAxis.getTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        float lastLabelEnd = -Float.MAX_VALUE;
        for (int i = 0; i < xCount; i++) {
            String label = data.getXVals().get(i);
            float x = startX + step * i;
            float width = paint.measureText(label);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(x, top, x, bottom, paint);
            }
            // A label is dropped when its left edge comes within half the given spacing, counted
            // in widths of "0", of the last label drawn. The library instead derives a fixed step
            // and draws every nth label.
            if (x - width / 2 < lastLabelEnd + paint.measureText("0") * xAxis.getSpaceBetweenLabels() / 2) {
                continue;
            }
            paint.setColor(xAxis.getTextColor());
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + textHeight : top - dp(4);
            canvas.drawText(label, x, y, paint);
            lastLabelEnd = x + width / 2;
        }

        float legendX = left;
        float legendY = getHeight() - legendHeight / 2;
        for (LineDataSet set : data.getDataSets()) {
            float prevX = 0, prevY = 0;
            boolean first = true;
            for (Entry e : set.getEntries()) {
                float x = startX + step * e.getXIndex();
                float y = bottom - (bottom - top) * (e.getVal() - min) / (max - min);
                paint.setColor(set.getColor());
                paint.setStrokeWidth(dp(2));
                if (!first) {
                    canvas.drawLine(prevX, prevY, x, y, paint);
                }
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(3), paint);
                if (entryCount < maxVisibleValueCount) {
                    paint.setColor(xAxis.getTextColor());
                    paint.setTextSize(dp(data.getValueTextSize()));
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(String.format("%.1f", e.getVal()), x, y - dp(5), paint);
                }
                prevX = x;
                prevY = y;
                first = false;
            }
            paint.setStrokeWidth(0);

            float form = dp(legend.getFormSize());
            paint.setColor(set.getColor());
            canvas.drawRect(legendX, legendY - form / 2, legendX + form, legendY + form / 2, paint);
            paint.setColor(legend.getTextColor());
            paint.setTextSize(dp(legend.getTextSize()));
            paint.setTextAlign(Paint.Align.LEFT);
            legendX += form + dp(4);
            canvas.drawText(set.getLabel(), legendX, legendY + dp(legend.getTextSize()) / 3, paint);
            legendX += paint.measureText(set.getLabel()) + dp(legend.getXEntrySpace());
        }

        if (!description.isEmpty()) {
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, right, legendY, paint);
        }
    }
}
