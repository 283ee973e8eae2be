/*
 * Builds the home screen: a list of one weekday's lessons and to-dos, plus a card for the lesson
 * that is next or under way today. All data is read from and written to the "data"
 * SharedPreferences. Without a stored student name, the screen only offers the login screen.
 * onCreateView works out today's weekday and the student's grade once, then hands them to setList,
 * which rebuilds the list and replaces the shared now holder, and to setInfo, which draws the card
 * from that holder. The weekday spinner, the card image and the to-do dialog all call setList
 * again, but only the first pass and the image click call setInfo.
 */
package com.privilio.helper.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.TimePicker

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.privilio.helper.CircleDialog
import com.privilio.helper.ListAdapter
import com.privilio.helper.LoginActivity
import com.privilio.helper.R
import com.privilio.helper.Tools
import com.privilio.helper.course_info
import com.privilio.helper.databinding.FragmentHomeBinding

import java.util.Calendar
import java.util.LinkedList

import kotlin.jvm.internal.Ref

class HomeFragment : Fragment() {

    private var _binding: FragmentHomeBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    private lateinit var homeViewModel:HomeViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        homeViewModel =
            ViewModelProvider(this).get(HomeViewModel::class.java)

        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        val root: View = binding.root

        val lsv=binding.courseList
        val calendar=Calendar.getInstance() //获取本地日历类的实例

        val preferences: SharedPreferences?=activity?.getSharedPreferences("data", Context.MODE_PRIVATE)
        // Date.getDay gives 0 for Sunday and 1–6 for Monday to Saturday. The remap below makes
        // Sunday 7, so days run 1–7 from Monday, matching the spinner position plus one and the
        // Week1…Week7 keys.
        var weekday=calendar.getTime().getDay()//记录今天是星期几
        val today=calendar.get(Calendar.DAY_OF_MONTH)//记录今天是几号
        if (weekday==0) {
            weekday=7
        }

        // Date.getMonth is 0-based, so March gives 2 and becomes 3.
        var month=calendar.getTime().getMonth()+1 //记录月份并自加
        var year=calendar.get(Calendar.YEAR)
        // Shown in the activity's title bar; month 3 and day 5 build "3月5日".
        var tvdate=(month.toString()+"月"+today+"日")

        val tvBarTitle:TextView?=activity?.findViewById(R.id.bartitle)
        if (tvBarTitle != null) {
            Tools.bold(tvBarTitle)
            tvBarTitle.text=tvdate
        }

        // The default "no" marks a missing name. The card then opens the login screen on a fresh
        // task stack, the to-do button is hidden, and the rest of the setup is skipped.
        if (preferences?.getString("student_name","no")=="no"){
            binding.imageinfo.setImageResource(R.drawable.inclass)
            binding.currentsquare.setOnClickListener {
                startActivity(Intent(requireContext(), LoginActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
            binding.addtodo.visibility=View.GONE
            return root
        }
        // The Ref holder lets setList replace now, so that setInfo sees the new value.
        var now=Ref.ObjectRef<course_info>()
        now.element=course_info("今日已完结","","","0","0")
        now.element!!.setInfo("享受生活吧")
        var grade=0
        var enrollyear:Int?=null
        val student_class=preferences?.getString("student_class","no")
        if (student_class != null) {
            // Takes four characters starting at the first '2' as the enrolment year, so "ab2021cd"
            // yields 2021.
            enrollyear=student_class.substring(student_class.indexOf('2'),student_class.indexOf('2')+4).toInt()
        }
        // From August on the count adds one: with enrolment 2022 in 2024, September gives grade 3
        // and March gives grade 2.
        if (month>=8) {
            grade=year-enrollyear!!+1
        }
        else {
            grade=year-enrollyear!!
        }
        // First pass: today's list is built and the card is drawn from the chosen lesson.
        setList(now,preferences,weekday,lsv,grade,weekday)
        setInfo(now)
        (binding.imageinfo).setOnClickListener {
            // Tapping the card image returns to today: list and card are rebuilt for today and the
            // spinner moves back to today's position without animation.
            setList(now,preferences,weekday,lsv,grade,weekday)
            setInfo(now)
            binding.todayspinner.setSelection(weekday-1,false)
        }

        // True while the details are shown; each tap on the card hides or shows them and swaps the
        // arrow image.
        var slideExpand=true
        binding.currentsquare.setOnClickListener{
            if (slideExpand) {
                binding.extrainfo.visibility=View.GONE
                binding.currentinfo.visibility=View.GONE
                binding.expand.setImageResource(R.drawable.downexpand)
            }
            else {
                binding.extrainfo.visibility=View.VISIBLE
                binding.currentinfo.visibility=View.VISIBLE
                binding.expand.setImageResource(R.drawable.upexpand)
            }
            slideExpand=!slideExpand
        }
        val week=listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
        val adapter=ArrayAdapter(requireContext(),R.layout.myspinner,week)
        val spinner=binding.todayspinner
        spinner.adapter=adapter
        spinner.onItemSelectedListener=object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Positions 0..6 map to weekdays 1..7. Only the list is redrawn here; setInfo is
                // not called, so the card keeps its last drawing.
                setList(now,preferences,weekday,lsv,grade,position+1)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                TODO("Not yet implemented")
            }
        }
        spinner.setSelection(weekday-1)
        // The tip appears only while the spinnertip key is absent, and the key is written right
        // away, so it shows once for this data.
        if (!preferences!!.contains("spinnertip")) {
            // post waits until the layout has run, so the popup can anchor under the spinner.
            binding.addtodo.post {
                val popview=TextView(requireContext())
                popview.text="点击弹出一周列表"
                popview.setTextColor(Color.WHITE)
                popview.setPadding(10,10,10,10)
                val popupWindow = PopupWindow(popview, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
                popupWindow.isOutsideTouchable=true
                popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.circlerect))
                popupWindow.animationStyle=R.style.anim_pop
                popupWindow.showAsDropDown(spinner)
            }
            preferences.edit()?.putInt("spinnertip",1)?.apply()
        }
        binding.addtodo.setOnClickListener {
            val adddialog= CircleDialog(requireContext(), R.layout.addtodo_dialog)
            Tools.bold(adddialog.findViewById<TextView>(R.id.addtodo_title))
            var timepicker=adddialog.findViewById<TimePicker>(R.id.timepick)
            val datepick=adddialog.findViewById<DatePicker>(R.id.datepick)
            timepicker.setIs24HourView(true)
            val expande=adddialog.findViewById<LinearLayout>(R.id.expand_date)
            expande.setOnClickListener{
                datepick.visibility=if(datepick.visibility==View.VISIBLE) View.GONE else View.VISIBLE
            }
            adddialog.findViewById<Button>(R.id.submit_todo).setOnClickListener {
                val todo_name=adddialog.findViewById<EditText>(R.id.todonameedit).text
                val todo_place=adddialog.findViewById<EditText>(R.id.todoplaceedit).text
                // The key looks like "year2024month3day5". DatePicker months are 0-based, hence
                // +1, and setList must build the same key to find these to-dos.
                val date="year"+datepick.year+"month"+(datepick.month+1)+"day"+datepick.dayOfMonth
                Log.d("datepick",datepick.year.toString()+" "+(datepick.month+1)+" "+datepick.dayOfMonth)
                var hour=timepicker.hour.toString()
                var min=timepicker.minute.toString()
                // Pads to two digits, so 9:05 is stored as "09:05".
                if (min.length==1){
                    min="0"+min
                }
                if (hour.length==1) {
                    hour="0"+hour
                }
                // Each record is tagged fields closed by "<>" and ended by "|", which setList
                // splits on.
                val todo="<todo_name>"+todo_name+"<><todo_place>"+todo_place+"<><time>"+hour+":"+min+"<>"+"|"
                // todos of one date are stored together, separated by "|"
                val saved=preferences?.getString(date,"") ?: ""
                preferences?.edit()?.putString(date,saved+todo)?.apply()
                // Refreshes the list for today, not for the spinner's day.
                setList(now,preferences,weekday,lsv,grade,weekday)
                adddialog.dismiss()
            }
            adddialog.findViewById<Button>(R.id.cancle_todo).setOnClickListener {
                adddialog.dismiss()
            }
            adddialog.create()
            adddialog.show()
        }
        return root
    }
    /**
     * Rebuilds the list for showweekday (1 = Monday) and, while doing so, picks the card's lesson
     * by comparing the current clock time with each lesson's times. now is reset to the
     * placeholder first, so a day with no remaining lesson leaves the placeholder in place.
     */
    private fun setList(
        now: Ref.ObjectRef<course_info>,
        preferences: SharedPreferences?,
        weekday: Int,
        lsv: ListView,
        grade: Int,
        showweekday: Int
    ) {
        val calendar=Calendar.getInstance() //获取本地日历类的实例
        var hour=calendar.getTime().getHours()
        var min=calendar.getTime().getMinutes()
        now.element=course_info("今日已完结","","","0","0")
        now.element!!.setInfo("享受生活吧")
        val weekKey="Week"+showweekday
        var rows= LinkedList<course_info>()
        // Looks up weekKey plus the period label, such as "Week3(1,2)". The "ERROR" default marks
        // an empty slot, which adds nothing. Name and place are cut out of the stored text with
        // Tools.getkey.
        fun add_lesson(lessonname: String, begin_hour: Int, begin_min: Int, end_hour: Int, end_min: Int) {
            val detail=preferences?.getString(weekKey+lessonname,"ERROR")
            if (detail!=null) {
                if (detail!="ERROR") {
                    val lessonplace=Tools.getkey(detail,"<lesson_place>","<>")
                    val coursename=Tools.getkey(detail,"<lesson_name>","<>")
                    var if35th_begin_hour=begin_hour
                    var if35th_begin_min=begin_min
                    var if35th_end_hour=end_hour
                    var if35th_end_min=end_min
                    // lessonname[1] is the first period and is '3' only for "(3,4)". That slot
                    // moves to 9:55~11:30 from grade 3 on. For lower grades it moves to
                    // 10:10~11:45 when the place contains "1-" or "2-", because the end hour stays
                    // 11.
                    when(lessonname[1]) {
                        '3'->{
                            //35th
                            if (grade>=3) {
                                if35th_begin_hour=9
                                if35th_begin_min=55
                                if35th_end_hour=11
                                if35th_end_min=30
                            }
                            else if (lessonplace.indexOf("1-")>=0 || lessonplace.indexOf("2-")>=0) {
                                if35th_begin_hour=10
                                if35th_begin_min=10
                                if35th_end_min=45
                            }
                        }
                    }
                    // 8, 0, 9, 35 gives "8:00~9:35"; minutes are padded and hours are not.
                    var time=""+if35th_begin_hour+":"+String.format("%02d",if35th_begin_min)+"~"+if35th_end_hour+":"+String.format("%02d",if35th_end_min)
                    // The evening block, whose first period is 9, shows a fixed label instead of
                    // times.
                    if (lessonname[1]=='9') {
                        time="晚自习"
                    }

                    var end:String
                    // end is the last period: "(1,2)" has ',' three from the end and gives "2",
                    // while "(9,10,11,12)" has '1' there and takes "12".
                    if(lessonname[(lessonname.length-3)].toString()==",") {
                        end=lessonname[(lessonname.length-2)].toString()
                    }
                    else {
                        end=lessonname.substring((lessonname.length-3),(lessonname.length-1))
                    }
                    rows.add(course_info(coursename,time,lessonplace,lessonname[1].toString(),end))
                    // Once a lesson with a non-empty place is chosen, later lessons are skipped. A
                    // chosen lesson with an empty place leaves the check open for later ones.
                    if (now.element!!.getplace()=="") {
                        // The countdown and the "in progress" check use the times shown in the list.
                        if (Tools.before(hour,min,if35th_begin_hour,if35th_begin_min)) {
                            now.element=rows.getLast()
                            var hoursleft=if35th_begin_hour-hour
                            var minsleft=if35th_begin_min-min
                            // Borrowing an hour: at 8:40 before a 13:30 start, 5 h and -10 min
                            // become 4 h 50 min. With 0 hours left, only minutes are shown.
                            if (minsleft<0) {
                                hoursleft=hoursleft-1
                                minsleft=minsleft+60
                            }
                            now.element!!.setInfo((if (hoursleft>0) ""+hoursleft+"小时" else "")+minsleft+"分钟后开始")
                        }
                        else if (Tools.during(hour,min,if35th_begin_hour,if35th_begin_min,if35th_end_hour,if35th_end_min)) {
                            now.element=rows.getLast()
                            now.element!!.setInfo("正在进行")
                        }
                    }
                }
            }
        }//add lesson

        // Call order fixes both the row order and which lesson is tried first for the card; each
        // combined block follows its halves.
        add_lesson("(1,2)",8,0,9,35)
        add_lesson("(3,4)",9,50,11,25)
        add_lesson("(1,2,3,4)",8,0,11,25)
        add_lesson("(5,6)",13,30,15,5)
        add_lesson("(7,8)",15,25,17,0)
        add_lesson("(5,6,7,8)",13,30,17,0)
        add_lesson("(9,10,11,12)",19,0,20,30)

        //research the app data todo
        if (preferences!=null)
        {
            // The shown weekday's date, so that the key crosses a month's or a year's end.
            val shownday=calendar.clone() as Calendar
            // If today is Friday (5) and Monday (1) is shown, the date moves back four days.
            shownday.add(Calendar.DAY_OF_MONTH,showweekday-weekday)
            val todoList=preferences.getString("year"+shownday.get(Calendar.YEAR)+"month"+(shownday.get(Calendar.MONTH)+1)+"day"+shownday.get(Calendar.DAY_OF_MONTH),"")?.split("|")
            if (todoList!=null) {
                for (todo in todoList) {
                    if (todo!="") {
                        // To-dos come after the lessons, with the stored time in the time field
                        // and fixed marker characters in the two period fields.
                        rows.add(course_info(Tools.getkey(todo, "<todo_name>" ,"<>"),Tools.getkey(todo,"<time>","<>"),Tools.getkey(todo,"<todo_place>","<>"),"待","办"))
                    }
                }
            }

            // The adapter is replaced only when preferences exist.
            lsv.adapter= ListAdapter(rows, getActivity())
        }//setAdapter
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun setInfo(now: Ref.ObjectRef<course_info>) {
        binding.currenttitle.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG)
        var title=now.element!!.getname()
        // Names longer than seven characters are cut to four plus "...", so a nine-character name
        // shows four; names of up to seven characters show whole.
        if (title.length>7) {
            title=title.substring(0,4)+"..."
        }
        binding.currenttitle.setText(title)
        binding.currentinfo.setText(now.element!!.getinfo())
        binding.currentplace.setText(now.element!!.getplace())
        // Only the countdown text ends in '始'. The placeholder's text gets the finish image, as
        // in myAppWidget.
        if (now.element!!.getinfo().last()=='始')
            binding.imageinfo.setImageResource(R.drawable.run)
        if (now.element!!.getinfo()=="正在进行") {
            binding.imageinfo.setImageResource(R.drawable.inclass)
        }
        if (now.element!!.getinfo()=="享受生活吧") {
            binding.imageinfo.setImageResource(R.drawable.finish)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views; binding then throws until the next onCreateView sets _binding again.
        _binding = null
    }
}
