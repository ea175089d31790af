/*
 * Draws one month of the picker as a custom View: a title, the weekday labels, then a grid of day
 * numbers placed by the offset of the month's first weekday. setMonthParams must run before
 * measuring or drawing, since it fixes month, year, weekStart, numCells, numRows and the cell of
 * today. Drawing reads the controller's DayMarker and display mode to color days, ring chosen days
 * and fill range bands from today or between chosen days. Touches are mapped to a day by
 * getDayFromLocation and routed by display mode to the click listeners; in double-range mode the
 * controller's click count chooses which of four down listeners fires. The static sizes are shared
 * by every instance and reset by each constructor.
 */
package com.example.liang.mylibrary.datetimepicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.example.liang.mylibrary.R;

import java.security.InvalidParameterException;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Formatter;
import java.util.HashMap;

/**
 * A view representing a month of the date picker. A month view is made up of 7 columns
 * in a grid for the days of the week and up to 6 rows for the weeks of a month.
 */
public class MonthView extends View {
	/* Defines various constants for the appearance of all MonthView objects. */
	protected static int monthLabelSize;
	/**
	 * Each constructor reassigns these from resources, so a new instance changes the values seen
	 * by existing ones.
	 */
	protected static int monthHeaderHeight;
	protected static int dayNumberSize;
	protected static int selectCircleRadius;
	protected static int monthDayLabelTextSize;
	/**
	 * defaultRowHeight only seeds rowHeight before the constructor replaces it; minRowHeight is
	 * the floor for the "height" parameter.
	 */
	protected static int defaultRowHeight = 32;
	protected static int dayDividerWidth = 1;
	protected static int minRowHeight = 10;
	protected static float dayOffsetFactor = 0;
	// today, used as the start of the highlighted ranges
	private CalendarDay today;
	// the day currently being drawn
	private CalendarDay drawingDay;
    /**
     * Ringed in modes other than DoubleRangeDisplay, and used as the end of the band from today in
     * SingleRangeDisplay.
     */
    private CalendarDay selectedCalendarDay;
	/**
	 * In double-range mode the first band runs from today to rangeStartDay, and the second from
	 * rangeStartNextDay (the day after rangeStartDay) to rangeEndDay.
	 */
	private CalendarDay rangeStartDay;
	private CalendarDay rangeStartNextDay;
	private CalendarDay rangeEndDay;
	/**
	 * These two days are only ringed, never part of a band.
	 */
	private CalendarDay extraDay3;
	private CalendarDay extraDay4;

	private OnDayClickListener onDayClickListener;
	private OnDayClickDownListener onDayClickDownListener;
	/**
	 * Fired one at a time for successive presses in double-range mode, chosen by the controller's
	 * click count.
	 */
	private OnDayClickListener1 onDayClickDownListener1;
	private OnDayClickListener2 onDayClickDownListener2;
	private OnDayClickListener3 onDayClickDownListener3;
	private OnDayClickListener4 onDayClickDownListener4;

	private DatePickerController controller;

	protected Paint monthTitlePaint;
	protected Paint monthBackgroundPaint;
	protected Paint selectedDayPaint;
	protected Paint monthDayLabelPaint;
	protected Paint dayNumberPaint;
	/**
	 * monthPadding is the margin
	 */
	protected int monthPadding = 0;
	protected int selectedDayStart = -1;
	protected int selectedDayEnd = -1;
	protected int selectedDayCurrent = -1;
	/**
	 * Set by setMonthParams: true and today's day of the month when today falls in this month,
	 * otherwise false and -1.
	 */
	protected boolean hasSelectedDay = false;
	protected int selectedDayOfMonth = -1;
	protected int selectedDayIndex = -1;
	protected int month;
	protected int year;
	// Quick reference to the width of this view, matches parent
	protected int width;
	// The height this view should draw at in pixels, set by height param
	protected int rowHeight = defaultRowHeight;
	// The first day of the week
	protected int weekStart = 1;
	// The number of days in a week
	protected int numDays = 7;
	// The number of cells in the month
	protected int numCells = numDays;
	protected int highlightedDay = -1;

    protected int rangeDay = -1;

	/**
	 * Calendar.DAY_OF_WEEK of the 1st of the month (1 = Sunday to 7 = Saturday), set by
	 * setMonthParams.
	 */
	private int dayOfWeekStart = 0;

	/**
	 * Reused for every drawn day; drawRangeBackground rewinds the path and rewrites the rect each
	 * time.
	 */
	private Path highlightPath = new Path();
    private RectF highlightRect = new RectF();

	/**
	 * Kept on the 1st of the displayed month; its time feeds the title.
	 */
	private final Calendar monthCalendar;

	/**
	 * the number of week rows, default is 6
	 */
	private int numRows = 6;
	// A formatter for the dates
	private DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();

	protected int monthTextColor;
	protected int highlightTextColor;
	protected int transparentColor;
	protected int dayTextColor;
	protected int selectedDayColor;

	protected int dayLabelColor;
	protected int normalDayColor;
	protected int disabledDayColor;
	protected int backgroundColor;
    protected int rangeColor;
	protected int highlightColor;
	protected int rangeSelectedColor;
	protected int selectedTextColor;

	protected int rangeStartColor;

	private String dayOfWeekTypeface;
	private String sansSerifTypeface;

	private final StringBuilder monthTitleBuilder;
	private final Formatter monthTitleFormatter;

	/**
	 * Used as a scratch calendar to turn column numbers into weekday indexes.
	 */
	private final Calendar todayCalendar;

	public MonthView(Context context) {
		super(context);
		today = new CalendarDay(CalendarUtils.getToday());
		drawingDay = new CalendarDay(CalendarUtils.getToday());
		Resources resources = context.getResources();
		todayCalendar = CalendarUtils.getToday();
		monthCalendar = CalendarUtils.getToday();
		dayOfWeekTypeface = resources.getString(R.string.day_of_week_label_typeface);
		sansSerifTypeface = resources.getString(R.string.sans_serif);
		monthTextColor = resources.getColor(R.color.white);
		highlightTextColor = resources.getColor(R.color.yellow);
		transparentColor = resources.getColor(R.color.transparent_black);

		dayTextColor = resources.getColor(R.color.white);
		// ARGB ints with alpha in the top byte; rangeColor's 0x11 alpha (about 7%) keeps the bands
		// faint over circles and text.
		selectedDayColor = 0xfffe9c00;

		dayLabelColor = 0xff999999;
		normalDayColor = 0xff666666;
		disabledDayColor = 0xffdddddd;
		rangeColor = 0x11fe9c00;
		backgroundColor = 0x00000000;
        highlightColor = disabledDayColor;
        rangeSelectedColor = selectedDayColor;
		selectedTextColor = 0xff000000;

        rangeStartColor = selectedDayColor;

		monthTitleBuilder = new StringBuilder(50);
		monthTitleFormatter = new Formatter(monthTitleBuilder, DateLocale.getLocale());
		// resource to init the variables
		dayNumberSize = resources.getDimensionPixelSize(R.dimen.day_number_size);
		monthLabelSize = resources.getDimensionPixelSize(R.dimen.month_label_size);
		monthDayLabelTextSize = resources.getDimensionPixelSize(R.dimen.month_day_label_text_size);
		monthHeaderHeight = resources.getDimensionPixelOffset(R.dimen.month_list_item_header_height);
		selectCircleRadius = resources.getDimensionPixelSize(R.dimen.day_number_select_circle_radius);
		// Six rows plus the header fill the animator height; for example 270 px and a 30 px header
		// give 40 px rows.
		rowHeight = (resources.getDimensionPixelOffset(
				R.dimen.date_picker_view_animator_height) - monthHeaderHeight) / 6;
		// init the paints
		initPaints();
	}

	public void setController(DatePickerController controller) {
		this.controller = controller;
	}

	/**
	 * Sets up the text and style properties for painting. Override this if you want to use a
	 * different paint.
	 */
	protected void initPaints() {
		// dayNumberPaint gets no color here; drawDays sets it per day only when a controller with
		// a day marker exists. selectedDayPaint is shared by circles, rings and bands, so each
		// drawing step resets its color and style first.
		monthTitlePaint = new Paint();
		monthTitlePaint.setFakeBoldText(true);
		monthTitlePaint.setAntiAlias(true);
		monthTitlePaint.setTextSize(monthLabelSize);
		monthTitlePaint.setTypeface(Typeface.create(sansSerifTypeface, Typeface.BOLD));
		monthTitlePaint.setColor(selectedDayColor);
		monthTitlePaint.setTextAlign(Paint.Align.CENTER);
		monthTitlePaint.setStyle(Paint.Style.FILL);

		monthBackgroundPaint = new Paint();
		monthBackgroundPaint.setFakeBoldText(true);
		monthBackgroundPaint.setAntiAlias(true);
		monthBackgroundPaint.setColor(transparentColor);
		monthBackgroundPaint.setTextAlign(Paint.Align.CENTER);
		monthBackgroundPaint.setStyle(Paint.Style.FILL);

		selectedDayPaint = new Paint();
		selectedDayPaint.setFakeBoldText(true);
		selectedDayPaint.setAntiAlias(true);
		selectedDayPaint.setColor(highlightTextColor);
		selectedDayPaint.setTextAlign(Paint.Align.CENTER);
		selectedDayPaint.setStyle(Paint.Style.FILL);
		selectedDayPaint.setAlpha(60);

		monthDayLabelPaint = new Paint();
		monthDayLabelPaint.setAntiAlias(true);
		monthDayLabelPaint.setTextSize(monthDayLabelTextSize);
		monthDayLabelPaint.setColor(dayLabelColor);
		monthDayLabelPaint.setTypeface(Typeface.create(dayOfWeekTypeface, Typeface.NORMAL));
		monthDayLabelPaint.setStyle(Paint.Style.FILL);
		monthDayLabelPaint.setTextAlign(Paint.Align.CENTER);
		monthDayLabelPaint.setFakeBoldText(true);

		dayNumberPaint = new Paint();
		dayNumberPaint.setAntiAlias(true);
		dayNumberPaint.setTextSize(dayNumberSize);
		dayNumberPaint.setStyle(Paint.Style.FILL);
		dayNumberPaint.setTextAlign(Paint.Align.CENTER);
		dayNumberPaint.setFakeBoldText(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The order matters: the title and labels fill the header, and drawDays starts its rows
		// below monthHeaderHeight.
		drawMonthTitle(canvas);
		drawWeekDayLabels(canvas);
		drawDays(canvas);
	}

	/**
	 * calculate how many rows are needed to display the month, taking into account
	 * the offset of the first day in the first week.
	 * **/
	private int calculateNumRows() {
		// the offset of the first day in the first week
		int offset = getDayOffset();
		// For example, a 31-day month whose 1st is 3 cells in gives 34 / 7 = 4 with remainder 6,
		// so 5 rows; a 28-day February with no offset gives exactly 4.
		int dividend = (offset + numCells) / numDays;
		// offset=0;numCells=35 ===> dividend equals 5;
		int remainder = (offset + numCells) % numDays;
        // offset=0;numCells=35 ===> remainder equals 0;
		return dividend + (remainder > 0 ? 1 : 0);
	}


	private void drawWeekDayLabels(Canvas canvas) {
		// Labels sit on a baseline half a label height above the header bottom, and column i is
		// centered at an odd multiple (2i+1) of half a column width.
		int y = monthHeaderHeight - (monthDayLabelTextSize / 2);
		int dayWidthHalf = (width - monthPadding * 2) / (numDays * 2);

		for (int i = 0; i < numDays; i++) {
			int calendarDay = (i + weekStart) % numDays;
			int x = (2 * i + 1) * dayWidthHalf + monthPadding;
			// Setting and reading back normalizes the weekday. With weekStart 1 the last column
			// computes 0, which the lenient calendar resolves to Saturday (7); that is a valid
			// index into getShortWeekdays, whose entries run from 1 to 7.
			todayCalendar.set(Calendar.DAY_OF_WEEK, calendarDay);
			canvas.drawText(dateFormatSymbols.getShortWeekdays()[todayCalendar.get(Calendar.DAY_OF_WEEK)]
					.toUpperCase(DateLocale.getLocale()), x, y, monthDayLabelPaint);
		}
	}

	private void drawMonthTitle(Canvas canvas) {
		int x = (width + 2 * monthPadding) / 2;
		// Centers the title vertically in the part of the header above the weekday labels.
		int y = ((monthHeaderHeight - monthDayLabelTextSize) / 2) + (monthLabelSize / 3);
		canvas.drawText(getMonthAndYearString(), x, y, monthTitlePaint);
	}

	/**
	 * Blank cells before the 1st. With a Sunday start (1) and the 1st on Wednesday (4), the offset
	 * is 3; with a Monday start (2) and the 1st on Sunday (1), it is 1 + 7 - 2 = 6.
	 */
	private int getDayOffset() {
		return (dayOfWeekStart < weekStart ? (dayOfWeekStart + numDays) : dayOfWeekStart)
				- weekStart;
	}

	private String getMonthAndYearString() {
		monthTitleBuilder.setLength(0);
		// year-month so every item in the view list can be display different
		long millis = monthCalendar.getTimeInMillis();
		// The result comes from DateUtils with flags for month and year without a day, in the
		// context's locale.
		return DateUtils.formatDateRange(getContext(), millis, millis,
						DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR
					);
	}

	private void onDayClick(CalendarDay day) {
		if (onDayClickListener != null) {
			onDayClickListener.onDayClick(this, day);
		}
	}

	/**
	 * Notifies the listener that a day was pressed down.
	 **/
	private void onDayClickDown(CalendarDay day) {
		if (onDayClickDownListener != null) {
			onDayClickDownListener.onDayClickDown(this, day);
		}
	}

	/**
	 * check whether the given day of this view's month is the given day.
	 */
	private boolean isDayMatch(int i, CalendarDay day) {
		return year == day.year && month == day.month && i == day.day;
	}

	/**
	 * This draws the month. setMonthParams MUST be called before this function can be
	 * drawn.
	 *
	 * @param canvas The canvas to draw to.
	 */
	protected void drawDays(Canvas canvas) {
		// 按照均匀线预估 每天的 宽和高
		int y = ((rowHeight + dayNumberSize) / 2) - dayDividerWidth + monthHeaderHeight;
		int dayWidthHalf = (width - monthPadding * 2) / (numDays * 2);
		int j = getDayOffset();
        // drawingDay is reused for every cell; setDay changes it in place, so isHighlighted and
        // the range checks compare that one object.
        drawingDay.setDay(year, month, 1);

        float selectCircleRadius_f = selectCircleRadius;
        float dayWidthHalf_f = dayWidthHalf;
        for (int dayNumber = 1; dayNumber <= numCells; dayNumber++) {
            float x = (2 * j + 1) * dayWidthHalf + monthPadding;
            // Circles and bands are centered a third of a digit height above the baseline, so they
            // sit around the digits rather than under them.
            float y2 = y - dayNumberSize / 3;
            drawingDay.setDay(year, month, dayNumber);

            // Without a controller or day marker, the day colors, rings and bands are all skipped,
            // and numbers draw in the paint's current color.
            if (controller != null && controller.getDayMarker() != null) {
                // Marked days and any day equal to one of the five range days are drawn in
                // disabledDayColor and checked for rings. Among the others, today gets a filled
                // circle in rangeStartColor with black text, and the rest use normalDayColor.
                if (controller.getDayMarker().isMarked(drawingDay.getCalendar()) || isHighlighted(drawingDay)) {
                    dayNumberPaint.setColor(disabledDayColor);
                    drawDayHighlights(canvas, x, y2);
                }
                else {
                    if (hasSelectedDay && selectedDayIndex == dayNumber) {
                        // 绘制当前开始日期图样
                        dayNumberPaint.setColor(selectedTextColor);
                        selectedDayPaint.setColor(rangeStartColor);
                        selectedDayPaint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(x, y - dayNumberSize / 3, selectCircleRadius, selectedDayPaint);
                    } else {
                        dayNumberPaint.setColor(normalDayColor);
                    }
                }

                // The bands are drawn after the circles and before the number, so the translucent
                // fill tints the circle and the text stays on top.
                drawRangeHighlights(canvas, x, y2, dayWidthHalf_f, selectCircleRadius_f);
            }

            canvas.drawText(String.format("%d", dayNumber), x, y, dayNumberPaint);
            j++;
            // After seven columns, wrap to column 0 and move the baseline down a row.
            if (j == numDays) {
                j = 0;
                y += rowHeight;
            }
        }
	}

	// true if the day is one of the selected range days
	private boolean isHighlighted(CalendarDay day) {
        // Null range fields never match, because CalendarUtils.isSameDay returns false for null.
        return CalendarUtils.isSameDay(day, rangeStartDay) ||
            CalendarUtils.isSameDay(day, rangeStartNextDay) ||
            CalendarUtils.isSameDay(day, rangeEndDay) ||
            CalendarUtils.isSameDay(day, extraDay3) ||
            CalendarUtils.isSameDay(day, extraDay4);
    }

	/**
	 * Double-range mode checks all five chosen days for a ring; every other mode checks only
	 * selectedCalendarDay. drawSelectedCircle draws only on a match.
	 */
	private void drawDayHighlights(Canvas canvas, float x, float y) {
        switch (controller.getDisplayMode()) {
            case DoubleRangeDisplay:
				drawSelectedCircle(canvas, drawingDay, rangeStartDay, x, y);
				drawSelectedCircle(canvas, drawingDay, rangeStartNextDay, x, y);
                drawSelectedCircle(canvas, drawingDay, rangeEndDay, x, y);
				drawSelectedCircle(canvas, drawingDay, extraDay3, x, y);
				drawSelectedCircle(canvas, drawingDay, extraDay4, x, y);
                break;
            default:
				drawSelectedCircle(canvas, drawingDay, selectedCalendarDay, x, y);
                break;
        }
    }

	private void drawSelectedCircle(Canvas canvas, CalendarDay drawingDay, CalendarDay compareDay, float x, float y) {
        if (drawingDay != null && compareDay != null
                && CalendarUtils.isSameDay(drawingDay.getCalendar(), compareDay.getCalendar())) {
            // The stroke style and color must be set on every call because band drawing leaves the
            // shared paint in FILL.
            selectedDayPaint.setColor(rangeSelectedColor);
            selectedDayPaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(x, y, selectCircleRadius, selectedDayPaint);
        }
	}

	/**
	 * drawDays passes selectCircleRadius as rowHeightHalf, so the band height and the end caps
	 * match the selection circle. Modes other than the two range modes draw no bands.
	 */
	private void drawRangeHighlights(Canvas canvas, float x, float y, float dayWidthHalf, float rowHeightHalf) {
	    switch (controller.getDisplayMode()) {
	        case DoubleRangeDisplay:
                drawRangeBackground(canvas, today, rangeStartDay, drawingDay, rangeColor, x, y, dayWidthHalf, rowHeightHalf);
                drawRangeBackground(canvas, rangeStartNextDay, rangeEndDay, drawingDay, rangeColor, x, y, dayWidthHalf, rowHeightHalf);
	            break;
            case SingleRangeDisplay:
                drawRangeBackground(canvas, today, selectedCalendarDay, drawingDay, rangeColor, x, y, dayWidthHalf, rowHeightHalf);
                break;
        }
    }

    private void drawRangeBackground(Canvas canvas, CalendarDay startDay, CalendarDay endDay, CalendarDay checkDay, int color,
                                     float x, float y, float dayWidthHalf, float rowHeightHalf) {
        // Days strictly between start and end get a full-width band. The two end days get only the
        // part of the band facing the range. For example, start 5 and end 8 give full bands on
        // days 6 and 7.
        if (startDay == null || endDay == null || checkDay == null) return;
        selectedDayPaint.setColor(color);
        selectedDayPaint.setStyle(Paint.Style.FILL);

        // Draw rect for in range dates.
        highlightRect.left = x - dayWidthHalf;
        highlightRect.top = y - rowHeightHalf;
        highlightRect.right = x + dayWidthHalf;
        highlightRect.bottom = y + rowHeightHalf;
        if (CalendarUtils.isAfterDay(checkDay.getCalendar(), startDay.getCalendar()) &&
                CalendarUtils.isBeforeDay(checkDay.getCalendar(), endDay.getCalendar())) {
            canvas.drawRect(highlightRect, selectedDayPaint);
        }

        // Draw half circle and rect for edge dates.
        highlightRect.left = x - rowHeightHalf;
        highlightRect.right = x + rowHeightHalf;
        if (CalendarUtils.isSameDay(checkDay.getCalendar(), startDay.getCalendar())) {
            highlightPath.rewind();
            // From the top center, the arc sweeps clockwise through the right half to the bottom
            // center; the lines then run to the cell's right edge. This fills the area between the
            // circle's right side and the right edge, so the band meets the day's circle.
            highlightPath.moveTo(x, highlightRect.top);
            highlightPath.arcTo(highlightRect, -90, 180);
            highlightPath.lineTo(x + dayWidthHalf, highlightRect.bottom);
            highlightPath.lineTo(x + dayWidthHalf, highlightRect.top);
            highlightPath.close();
            canvas.drawPath(highlightPath, selectedDayPaint);
        }
        if (CalendarUtils.isSameDay(checkDay.getCalendar(), endDay.getCalendar())) {
            highlightPath.rewind();
            // A mirror of the start shape: the arc runs from the bottom through the left half, and
            // the fill reaches the cell's left edge.
            highlightPath.moveTo(x, highlightRect.bottom);
            highlightPath.arcTo(highlightRect, 90, 180);
            highlightPath.lineTo(x - dayWidthHalf, highlightRect.top);
            highlightPath.lineTo(x - dayWidthHalf, highlightRect.bottom);
            highlightPath.close();
            canvas.drawPath(highlightPath, selectedDayPaint);
        }
    }

	/**
	 * Calculates the day that the given position is in, accounting for week
	 * number.
	 *
	 * @param x The x position of the touch event
	 * @param y The y position of the touch event
	 * @return The day, or null if the position wasn't in a day
	 */
	public CalendarDay getDayFromLocation(float x, float y) {
        // Touches in the side padding hit no day.
        if (x < monthPadding || x > width - monthPadding) {
            return null;
        }

		// Touches in the header give a negative row, which pulls the index 7 or more lower, so it
		// falls below 1 and returns null.
		int row = (int) Math.floor((y - monthHeaderHeight) / rowHeight);
        // The column is (x - padding) * 7 / inner width, and the day is column - offset + 1 + row
        // * 7. For example, a 700 px width with no padding, x = 350 and offset 3 in row 0 gives
        // column 3 and day 1; the same column in row 1 gives day 8.
        int index = (int) ((x - monthPadding) * numDays / (width - monthPadding - this.monthPadding)) - getDayOffset() + 1 + row * numDays;
        Log.d("getDayFromLocation",""+index);
		// Indexes below 1 or past the month's length are the blank leading and trailing cells.
		if (monthCalendar == null || index < monthCalendar.getMinimum(Calendar.DAY_OF_MONTH) ||
                index > numCells) {
            return null;
        } else {
            return new CalendarDay(year, month, index);
        }
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height follows numRows from setMonthParams or resetRows, so a 5-row month measures
        // one row shorter than a 6-row one.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), monthHeaderHeight
                + (rowHeight * numRows));
    }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// width stays 0 until the first size change, and both drawing and hit testing divide it
		// into columns.
		width = w;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
		// A controller must be set before any touch arrives, because the display mode is read from
		// it unconditionally.
		switch (controller.getDisplayMode()) {
			case DoubleRangeDisplay:
				handled = onTouchDoubleRange(event);
				break;
			case SingleRangeDisplay:
				handled = onTouchSingleRange(event);
				break;
			default:
				handled = onTouchDefault(event);
				break;
		}
		return handled;
	}

	/**
	 * Returning false on ACTION_DOWN means Android sends no later events of that gesture here, so
	 * ACTION_UP only arrives after a down on a marked day.
	 */
	public boolean onTouchSingleRange(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				CalendarDay calDay = getDayFromLocation(event.getX(), event.getY());
				if (calDay != null && controller.getDayMarker().isMarked(calDay.getCalendar())) {
					onDayClickDown(calDay);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				calDay = getDayFromLocation(event.getX(), event.getY());
				if (calDay != null && controller.getDayMarker().isMarked(calDay.getCalendar())) {
					onDayClick(calDay);
					return true;
				}
				break;
		}
		return false;
	}

	/**
	 * This always returns false, so only ACTION_DOWN reaches this view. The count resets only once
	 * it exceeds the maximum. If getMaxClickCount returns 4, presses fire listeners 1 to 4, a
	 * fifth press reaches count 5 and fires none, and a sixth resets to 0 and fires listener 1.
	 */
	public boolean onTouchDoubleRange(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				CalendarDay calDay = getDayFromLocation(event.getX(), event.getY());
				if (calDay != null && controller.getDayMarker().isMarked(calDay.getCalendar())) {
					if(controller.getClickCount() > controller.getMaxClickCount()) {
						controller.setClickCount(0);
					}
					controller.setClickCount(controller.getClickCount() + 1);
					switch (controller.getClickCount()) {
						case 1:
							if (onDayClickDownListener1 != null) {
								onDayClickDownListener1.onDayClickDown1(this, calDay);
							}
							break;
						case 2:
							if (onDayClickDownListener2 != null) {
								onDayClickDownListener2.onDayClickDown2(this, calDay);
							}
							break;
						case 3:
							if (onDayClickDownListener3 != null) {
								onDayClickDownListener3.onDayClickDown3(this, calDay);
							}
							break;
						case 4:
							if (onDayClickDownListener4 != null) {
								onDayClickDownListener4.onDayClickDown4(this, calDay);
							}
							break;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				break;
		}
		return false;
	}

	/**
	 * Consuming every event keeps the gesture's ACTION_UP coming; only an up on a marked day
	 * reports a click.
	 */
	public boolean onTouchDefault(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				CalendarDay calDay = getDayFromLocation(event.getX(), event.getY());
				if (calDay != null && controller.getDayMarker().isMarked(calDay.getCalendar())) {
					onDayClick(calDay);
				}
				break;
		}
		return true;
	}

	/**
	 * Resets month row to 6
	 */
	public void resetRows() {
		// requestLayout makes onMeasure run again with the six-row height.
		numRows = 6;
		requestLayout();
	}

	/*
	 * Sets all the required fields for the month view. Also update the number of row in the month
	 * figure out the some fields of the class, like the selectedDayIndex. selectedDayOfMonth.
	 * dayOfWeekStart. and so on some field in the parameters
	 */
	public void setMonthParams(HashMap<String, Integer> params) {
		// Only month and year are required; every other key keeps its previous value when absent.
		if (!params.containsKey("month") || !params.containsKey("year")) {
			throw new InvalidParameterException("You must specify month and year for this view");
		}
		// The params map is kept as the view's tag.
		setTag(params);
		// We keep the current value for any params not present
		if (params.containsKey("height")) {
			rowHeight = params.get("height");
			// A requested height below 10 px is raised to 10.
			if (rowHeight < minRowHeight) {
				rowHeight = minRowHeight;
			}
		}
		if (params.containsKey("selected_day")) {
			selectedDayOfMonth = params.get("selected_day");
		}
		month = params.get("month");
		year = params.get("year");
		// today's date
		CalendarDay selectedCalendarDay = new CalendarDay(CalendarUtils.getToday());
		hasSelectedDay = false;
		selectedDayIndex = -1;

		// Calendar recomputes fields only on the get below, so setting day 1 before reading keeps
		// a current day such as the 31st from rolling a 30-day month over.
		monthCalendar.set(Calendar.MONTH, month);
		monthCalendar.set(Calendar.YEAR, year);
		monthCalendar.set(Calendar.DAY_OF_MONTH, 1);

		dayOfWeekStart = monthCalendar.get(Calendar.DAY_OF_WEEK);
		if (params.containsKey("week_start")) {
			weekStart = params.get("week_start");
		} else {
			// Without "week_start", the calendar's locale-dependent first weekday is used.
			weekStart = monthCalendar.getFirstDayOfWeek();
		}

		// Compute the number of cells in the month
		numCells = CalendarUtils.getDaysInMonth(month, year);

		// Finds today within this month. For example, if today is the 14th of the month shown,
		// selectedDayIndex becomes 14; for any other month it stays -1.
		for (int i = 0; i < numCells; i++) {
			final int day = i + 1;
			if (isDayMatch(day,selectedCalendarDay)) {
				hasSelectedDay = true;
				selectedDayIndex = day;
			}
		}

		// Refreshing the field on every call keeps bands that start at today on the current date.
		today.setDay(selectedCalendarDay.year, selectedCalendarDay.month, selectedCalendarDay.day);

		// Compute the row count for the current month
		numRows = calculateNumRows();
	}

	public void setOnDayClickListener(OnDayClickListener listener) {
		onDayClickListener = listener;
	}

	public void setOnDayClickDownListener(OnDayClickDownListener listener) {
		onDayClickDownListener = listener;
	}

	/**
	 * Fired on ACTION_UP over a marked day, in single-range and default modes.
	 */
	public interface OnDayClickListener {
		void onDayClick(MonthView view, CalendarDay day);
	}
	public interface OnDayClickListener1 {
		void onDayClickDown1(MonthView view, CalendarDay day);
	}
	public interface OnDayClickListener2 {
		void onDayClickDown2(MonthView view, CalendarDay day);
	}
	public interface OnDayClickListener3 {
		void onDayClickDown3(MonthView view, CalendarDay day);
	}
	public interface OnDayClickListener4 {
		void onDayClickDown4(MonthView view, CalendarDay day);
	}

	/**
	 * Fired on ACTION_DOWN over a marked day, in single-range mode only.
	 */
	public interface OnDayClickDownListener {
		void onDayClickDown(MonthView view, CalendarDay day);
	}

	public void setOnDayClickDownListener1(OnDayClickListener1 listener) {
		onDayClickDownListener1 = listener;
	}
	public void setOnDayClickDownListener2(OnDayClickListener2 listener) {
		onDayClickDownListener2 = listener;
	}
	public void setOnDayClickDownListener3(OnDayClickListener3 listener) {
		onDayClickDownListener3 = listener;
	}
	public void setOnDayClickDownListener4(OnDayClickListener4 listener) {
		onDayClickDownListener4 = listener;
	}
    public void setmSelectedCalendarDay(CalendarDay mSelectedCalendarDay) {
        this.selectedCalendarDay = mSelectedCalendarDay;
    }

	public void setmSelectedCalendarDay1(CalendarDay mSelectedCalendarDay1) {
		this.rangeStartDay = mSelectedCalendarDay1;
		if (mSelectedCalendarDay1 != null) {
			// Adding one DATE rolls over month and year ends (Jan 31 becomes Feb 1, Dec 31 becomes
			// Jan 1 of the next year); the result starts the second band.
			Calendar nextDay = CalendarUtils.getToday();
			nextDay.setTimeInMillis(mSelectedCalendarDay1.getCalendar().getTimeInMillis());
			nextDay.add(Calendar.DATE, 1);
			this.rangeStartNextDay = new CalendarDay(nextDay);
			Log.d("day1auto-2",""+rangeStartNextDay.day);
		} else {
			this.rangeStartNextDay = null;
		}
	}

	public void setmSelectedCalendarDay2(CalendarDay mSelectedCalendarDay2) {
		this.rangeEndDay = mSelectedCalendarDay2;
	}
	public void setmSelectedCalendarDay3(CalendarDay mSelectedCalendarDay3) {
		this.extraDay3 = mSelectedCalendarDay3;
	}
	public void setmSelectedCalendarDay4(CalendarDay mSelectedCalendarDay4) {
		this.extraDay4 = mSelectedCalendarDay4;
	}
}
