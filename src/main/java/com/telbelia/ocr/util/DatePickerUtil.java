/*
 * Shows date pickers that take their starting value from a TextView and write the chosen date back
 * to it. chooseDate parses and writes yyyy.MM.dd text and can reject past dates. chooseDate_zy and
 * chooseDate_loan use a SimpleDateFormat pattern and choose between a day picker and a month
 * picker, and setDate drives a wheel picker in a custom dialog. The remaining static methods
 * convert between pattern strings, Date values and epoch milliseconds.
 */
package com.telbelia.ocr.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.view.MonPickerDialog;
import com.telbelia.ocr.one.view.wheelview.ScreenInfo;
import com.telbelia.ocr.one.view.wheelview.WheelMain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerUtil {
	/**
	 * Set by setDate and read by its confirm button, so only the most recently built wheel picker
	 * is read.
	 */
	private static WheelMain wheelMain;
	private static boolean isYMD;
	private static String style;
	public static final int CHECK_INVEST_DATE = 1; // 意向投资日期
	public static final int CHECK_IDCARD_DATE = 2; // 身份证日期
	
	/**
	 * String.split takes a regular expression, so the dot is escaped to split on a literal dot.
	 */
	private static String splitStr = "\\.";
	public static void setDate(final BaseActivity activity, final TextView tv) {

		final View timepickerview = activity.inflate(R.layout.timepicker);

		final Dialog dialog = new Dialog(activity, R.style.dialog);

		dialog.setContentView(timepickerview);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();

		activity.$(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		activity.$(R.id.yes).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String dateStr = wheelMain.getTime();
				if (!TextUtils.isEmpty(dateStr))
					tv.setText(dateStr);
				dialog.dismiss();
			}
		});
		ScreenInfo screenInfo = new ScreenInfo(activity);
		// wheelMain is assigned after the click listeners are attached; this works because the yes
		// listener reads it only when clicked.
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar mCalendar = Calendar.getInstance();
		int year = mCalendar.get(Calendar.YEAR);
		int month = mCalendar.get(Calendar.MONTH);
		int day = mCalendar.get(Calendar.DAY_OF_MONTH);

		if (TextUtils.isEmpty(tv.getText())) {

			wheelMain.initDateTimePicker(year, month, day);
		} else {
			// Non-empty text is expected as three dash-separated integers; anything else makes
			// parseInt or the array access throw.
			String[] date = tv.getText().toString().split("-");
			wheelMain.initDateTimePicker(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));
		}

	}

	public static void chooseDate(final Context context, final TextView textView) {
		// Mode 3 matches neither constant, so the default branch accepts any picked date.
		chooseDate(context, textView, 3);

	}
	
	/**
	 * yyyy.MM.dd 或 yyyy.MM 格式
	 * @param context
	 * @param textView
	 * @param isYMD
	 */
	public static void chooseDate_zy(final Context context, final TextView textView,boolean isYMD){
		// The static style field is assigned here and in chooseDate_loan, but the picker uses the
		// pattern passed to the overload below.
		style = isYMD ? "yyyy.MM.dd" : "yyyy.MM";
		chooseDate_zy(context, textView,style);
	}
	/**
	 * yyyy-MM-dd 或 yyyy-MM 格式
	 * @param context
	 * @param textView
	 * @param isYMD
	 */
	public static void chooseDate_loan(final Context context, final TextView textView,boolean isYMD){
		style = isYMD ? "yyyy-MM-dd" : "yyyy-MM";
		chooseDate_zy(context, textView,style);
	}
	
	/**
	 * @param context
	 * @param textView
	 * @param style
	 * 所有新增加的日期选择方法都可以调用它
	 */
	public static void chooseDate_zy(final Context context, final TextView textView,String style) {
		final Calendar localCalendar = Calendar.getInstance();
		// A pattern containing dd gets the full day picker; otherwise MonPickerDialog picks the
		// year and month, and the day stays as parsed.
		if(style.contains("dd")){
			// Text that does not parse with the pattern, including empty text, opens the picker at
			// the current date, because strToDate falls back to now.
			localCalendar.setTime(strToDate(style,textView.getText().toString()));
			DatePickerDialog datePickerDialog = new DatePickerDialog(context,R.style.AppTheme_Dialog,new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

					localCalendar.set(Calendar.YEAR, year);
					localCalendar.set(Calendar.MONTH, monthOfYear);
					localCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					textView.setText(dateToStr(style,localCalendar.getTime()));
				}
			}, localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH), localCalendar.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show();
		}else{
			localCalendar.setTime(strToDate(style,textView.getText().toString()));
			MonPickerDialog monPickerDialog = new MonPickerDialog(context,R.style.AppTheme_Dialog,new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

					localCalendar.set(Calendar.YEAR, year);
					localCalendar.set(Calendar.MONTH, monthOfYear);
					textView.setText(dateToStr(style,localCalendar.getTime()));
				}
			}, localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH), localCalendar.get(Calendar.DAY_OF_MONTH));
			monPickerDialog.show();
		}
		
	}

	public static void chooseDate(final Context context, final TextView textView, final int checkDateMode) {
		final Calendar calendar = Calendar.getInstance();

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		final int finalY = year;
		final int finalM = month;
		final int finalD = day;
		// Empty text, or text containing 时间, keeps today as the start; text containing 长期 returns
		// without showing any dialog.
		if (!TextUtils.isEmpty(textView.getText())&&!textView.getText().toString().contains("时间")) {
			if(textView.getText().toString().contains("长期")){
				return;
			}
			String[] strings = textView.getText().toString().split(splitStr);
			year = Integer.parseInt(strings[0]);
			String string = strings[1];
			if (string.startsWith("0"))
				string = string.substring(1);
			// DatePickerDialog months are zero-based, so a stored month 03 becomes 2 here, and
			// setData adds the 1 back.
			month = Integer.parseInt(string) - 1;
			string = strings[2];
			if (string.startsWith("0"))
				string = string.substring(1);
			day = Integer.parseInt(string);
		}

		DatePickerDialog dlg = new DatePickerDialog(context,R.style.AppTheme_Dialog, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker dp, int year, int month, int day) {
				System.out.println();
				switch (checkDateMode) {
				case CHECK_INVEST_DATE:
					// Both sides use the same Date(year, month, day) constructor, so its year
					// offset cancels out and only the day order matters; a date equal to today
					// passes, because only a strictly earlier time is rejected and the text is
					// left unchanged.
					Date date = new Date(year, month, day);
					Date today = new Date(finalY, finalM, finalD);
					// 判断是否小于现在日期
					long time = date.getTime();
					long today_millis = today.getTime();
					if (time < today_millis) {
						UIUtil.toast("意向投资日期不能小于当前日期！");
						return;
					} else {
						setData(year, month, day, textView);
					}
					break;

				default:
					setData(year, month, day, textView);
					break;
				}
			}
		}, year,  month , day);

		dlg.setTitle("请选择日期");
		dlg.show();
	}

	/**
	 * Writes yyyy.MM.dd, the form chooseDate parses. For example, month index 8 becomes 9 and is
	 * padded to 09, and day 5 becomes 05.
	 */
	private static void setData(int year, int month, int day, TextView textView) {
		month += 1;
		textView.setText(new StringBuilder().append(year).append(".").append(month < 10 ? "0" + month : "" + month).append(".").append(day < 10 ? "0" + day : day));
	}
	
	
	/**
	 * 把 y.M.d 格式的日期转换为时间戳
	 * @param in
	 * @return
	 * @throws ParseException
	 */
	public static long dateToLong(String in) throws ParseException {
		// Single-letter fields accept unpadded and zero-padded parts alike; the result is local
		// midnight of that day, and text that cannot be parsed throws.
		SimpleDateFormat format = new SimpleDateFormat("y.M.d");
		Date date = format.parse(in);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.getTimeInMillis();
	}
	// 把时间根据时间戳格式化
	public static String longToDate(String style,String timeMillis) {
		SimpleDateFormat format = new SimpleDateFormat(style);

		// timeMillis must be a decimal count of epoch milliseconds, or Long.parseLong throws
		// NumberFormatException.
		Date date = new Date(Long.parseLong(timeMillis));
		return format.format(date);
	}
	
	public static Date strToDate(String style,String date){
		
		SimpleDateFormat formatter = new SimpleDateFormat(style);

	    try {
	    	// Text that fails to parse yields the current date and time instead of an exception.
	    	return formatter.parse(date);
	    } catch (ParseException e) {
	        e.printStackTrace();
	        return new Date();
	    }
	}
	
	public static String dateToStr(String style,Date date){

		SimpleDateFormat formatter = new SimpleDateFormat(style);

	    return formatter.format(date);
	}
	
	/**
	 * @param dateString
	 * @param currentStyle  dateString的格式
	 * @param desStyle
	 * @return
	 */
	public static String dateStrTodateStr(String dateString,String currentStyle,String desStyle){
		// Inherits the fallback of strToDate, so an input that cannot be parsed returns the
		// current date formatted with desStyle.
		return dateToStr(desStyle,strToDate(currentStyle,dateString));
	}
}
