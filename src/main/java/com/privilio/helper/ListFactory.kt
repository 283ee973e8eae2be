/*
 * Shows one day's timetable and to-do items as rows of a home-screen widget list. On each load it
 * works out today's weekday and date, reads stored course entries for a fixed set of period slots
 * from the "data" preferences, and then appends that day's to-do entries. Every row becomes a
 * course_info that getViewAt turns into one list item. onDataSetChanged reruns the same load, but
 * a load is skipped when the day of month matches the last one loaded, so repeated refreshes on
 * one day reuse mData.
 */
package com.privilio.helper

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import java.util.Calendar
import java.util.LinkedList

class ListFactory(private val mContext: Context, intent: Intent) : RemoteViewsService.RemoteViewsFactory {
    /**
     * Day of month of the last load; it starts at 0, which no real day matches, so the first call
     * always loads.
     */
    private var lastrealday = 0

    private val mAppWidgetId = intent.getIntExtra(
        AppWidgetManager.EXTRA_APPWIDGET_ID,
        AppWidgetManager.INVALID_APPWIDGET_ID
    )

    private val mData : LinkedList<course_info> = LinkedList<course_info>()

    //当数据集发生变化的时候调用的方法
    override fun onCreate() {
        val cal = Calendar.getInstance()
        val now_hour   = cal.getTime().hours
        val now_minute = cal.getTime().minutes
        // Date.day gives 0 for Sunday through 6 for Saturday, and the next line turns Sunday into
        // 7, so keys run from Week1 for Monday to Week7 for Sunday.
        var now_week   = cal.getTime().day
        if(now_week == 0)now_week=7
        val now_year   = cal.get(Calendar.YEAR)
        val now_month  = cal.get(Calendar.MONTH) + 1
        val now_day    = cal.get(Calendar.DAY_OF_MONTH)
        // A second call on the same day of month keeps the current rows and rereads nothing.
        if(lastrealday == now_day)return ;
        lastrealday = now_day;
        mData.clear()
        // Prefix of every course key, for example "Week3" on a Wednesday, which addCourse joins
        // with a slot such as "(1,2)".
        var Week: String = "Week"+now_week
        val data: SharedPreferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE)
        // The call order sets the row order, and both the two-period slots and the four-period
        // blocks are looked up, each under its own key.
        addCourse(data,Week,"(1,2)",8,0,9,35)
        addCourse(data,Week,"(3,4)",9,50,11,25)
        addCourse(data,Week,"(1,2,3,4)",8,0,11,25)
        addCourse(data,Week,"(5,6)",13,30,15,5)
        addCourse(data,Week,"(7,8)",15,25,17,0)
        addCourse(data,Week,"(5,6,7,8)",13,30,17,0)
        addCourse(data,Week,"(9,10,11,12)",19,0,20,30)
        // To-do items for today are stored as one string keyed by year, month and day, with items
        // separated by "|", so a missing key gives an empty string and adds no rows.
        var todolist = data.getString("year"+now_year+"month"+now_month+"day"+now_day,"")?.split("|");
        if (todolist != null) {
            for(todostring:String in todolist){
                if(todostring=="")continue;
                // To-do rows take "待" and "办" in place of period numbers, and getViewAt checks for
                // "待" to tell them apart from courses.
                mData.add(course_info(Tools.getkey(todostring,"<todo_name>","<>"),Tools.getkey(todostring,"<time>","<>"),Tools.getkey(todostring,"<todo_place>","<>"),"待","办"))
            }
        }
    }

    /**
     * Adds one course row when a value is stored under Week+lesson; an absent key returns the
     * "ERROR" sentinel and the slot is skipped.
     */
    private fun addCourse(data:SharedPreferences,Week: String , lesson: String , begin_hour: Int, begin_min: Int, end_hour: Int, end_min: Int)
    {
        var result: String? = data.getString(Week+lesson,"ERROR")
        if (result != null && result!="ERROR"){
            var lesson_place: String = Tools.getkey(result,"<lesson_place>","<>")
            var lesson_name:  String = Tools.getkey(result,"<lesson_name>","<>")
            var Begin_Hour:Int = begin_hour
            var Begin_Min: Int = begin_min
            var End_Hour:  Int = end_hour
            var End_Min:   Int = end_min
            // lesson[1] is the first period after the bracket, so only "(3,4)" matches here;
            // "(1,2,3,4)" starts with '1' and keeps 8:00~11:25.
            if(lesson[1]=='3') {//单独处理第三节课
                if (lesson_place.indexOf("1-") >= 0 || lesson_place.indexOf("2-")>=0){
                    Begin_Hour   = 10
                    Begin_Min    = 10
                    End_Hour     = 11
                    End_Min      = 45
                }
            }
            var lesson_time_string: String;
            // Only "(9,10,11,12)" starts with '9'; other slots read like "8:00~9:35", with minutes
            // padded to two digits and hours left as they are.
            if(lesson[1]=='9') lesson_time_string = "晚自习";
            else   lesson_time_string = "$Begin_Hour:"+String.format("%02d",Begin_Min)+"~$End_Hour:"+String.format("%02d",End_Min);
            // The last period is the single character before ")" when a comma precedes it, as in
            // "(1,2)" giving "2", and otherwise the two characters there, as in "(9,10,11,12)"
            // giving "12".
            mData.add(course_info(lesson_name,lesson_time_string,lesson_place,lesson[1].toString(),(if(lesson[lesson.length-3].toString()==","){lesson[lesson.length-2].toString()}else{lesson.substring(lesson.length-3,lesson.length-1)})))
        }
    }

    override fun onDataSetChanged() {
        onCreate()
    }

    override fun onDestroy() {
    }

    override fun getCount(): Int {
        return mData.size
    }

    override fun getViewAt(position: Int): RemoteViews {
        val rv = RemoteViews(mContext.packageName, R.layout.item_widget_list)
        rv.setTextViewText(R.id.course_name,mData.get(position).getname());
        rv.setTextViewText(R.id.course_place,mData.get(position).getplace());
        rv.setTextViewText(R.id.course_widget_time,mData.get(position).gettime());
        var start = mData.get(position).start;
        var end   = mData.get(position).end;
        // To-do rows hide R.id.shu and show their markers as they are; course periods are padded,
        // so "2" becomes "02" while "12" stays.
        if(start == "待"){
            rv.setViewVisibility(R.id.shu,View.GONE);
        }
        else {
            if (start.length == 1) start = "0" + start;
            if (end.length == 1) end = "0" + end;
        }
        rv.setTextViewText(R.id.course_start,start);
        rv.setTextViewText(R.id.course_end,end);
        return rv
    }

    override fun getLoadingView(): RemoteViews? {
        return null
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun getItemId(position: Int): Long {
        // Item IDs equal positions, which is what hasStableIds reports.
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }
}
