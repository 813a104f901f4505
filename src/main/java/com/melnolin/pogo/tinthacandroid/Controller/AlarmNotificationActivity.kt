/*
 * Shows a settings screen for a daily notification time, restoring the saved hour, minute and
 * on/off state from shared preferences when it opens. It handles the switch, the time picker and
 * the two buttons. Turning the switch off stops the alarm service through AlarmHelper. Confirming
 * saves the picker's time, restarts the alarm through AlarmHelper and closes the screen. Leaving
 * by back or exit goes through handleBackButtonPressed, which can show a confirmation dialog
 * first, depending on the two flag fields.
 */
package com.melnolin.pogo.tinthacandroid.Controller

import android.content.res.Resources
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import com.melnolin.pogo.tinthacandroid.DataServices.DataService
import com.melnolin.pogo.tinthacandroid.R
import com.melnolin.pogo.tinthacandroid.extension.AlarmHelper

class AlarmNotificationActivity : AppCompatActivity() {

    /**
     * One animation, from full to 0.8 opacity, shared by both buttons as click feedback.
     */
    val buttonClickEffect = AlphaAnimation(1f, 0.8f)

    /**
     * Set once the time picker is moved and never cleared here, so from then on leaving with the
     * switch on always asks whether to apply the new time.
     */
    var doubleCheckThietLap = false
    /**
     * True after the switch is turned on until the picker is moved; together with a checked switch
     * it makes leaving ask the user to go back and pick a time.
     */
    var isUserForgotToSelectTimeAfterTurnOnToggle = false

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)

        // Chooses the layout by the full screen width in raw pixels; a 480 px wide screen gets the
        // small layout with 16sp prompt text.
        if(Resources.getSystem().displayMetrics.widthPixels < 481){
            setContentView(R.layout.alarm_notification_for_small_screen_activity)

            findViewById<TextView>(R.id.chon_gio_textview).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

        }else{
            setContentView(R.layout.alarm_notification_activity)
        }

        // Order matters: the saved switch state is applied before toggleButtonClick attaches its
        // listener, so restoring it does not stop the service, show a toast or rewrite the
        // preference.
        setupAlarmButtonsText_And_ClearBackground()
        checkSwitchBool_And_ToggleState()
        thietLapButtonClick()
        exitButtonClick()
        toggleButtonClick()
        alarmTimerChange()



    }

    override fun onBackPressed() {
        handleBackButtonPressed()
    }



    fun setupAlarmButtonsText_And_ClearBackground(){

        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        findViewById<Button>(R.id.alarm_on_button).text = "Thiết Lập"
        findViewById<Button>(R.id.alarm_off_button).text = "Thoát"
    }


    fun thietLapButtonClick(){
        findViewById<Button>(R.id.alarm_on_button).setOnClickListener {
            findViewById<Button>(R.id.alarm_on_button).startAnimation(buttonClickEffect)
            thietLap()
        }
    }

    fun exitButtonClick() {
        findViewById<Button>(R.id.alarm_off_button).setOnClickListener {
            findViewById<Button>(R.id.alarm_off_button).startAnimation(buttonClickEffect)
            handleBackButtonPressed()
        }
    }

    /**
     * A changed time takes precedence over a forgotten pick while the switch is on; only when
     * neither applies does the screen close straight away.
     */
    fun handleBackButtonPressed() {
        if (doubleCheckThietLap && findViewById<Switch>(R.id.switch_button).isChecked) showAlertWithTwoButton()

        else {
            if (isUserForgotToSelectTimeAfterTurnOnToggle){ // user has turned on toggle but didn't hit "thiet lap"
                val switchButton = findViewById<Switch>(R.id.switch_button)

                if(switchButton.isChecked){ //Check toggle is on then show alert
                    showAlertWhenUserForgotToPickTime()
                    return
                }
            }
            finish()
        }
    }

    fun toggleButtonClick(){

        // Both branches refresh the visibility of the picker and set button and persist the new
        // state; only turning off stops the service.
        findViewById<Switch>(R.id.switch_button).setOnCheckedChangeListener { _, isChecked ->
            if(isChecked){
                isUserForgotToSelectTimeAfterTurnOnToggle = true
                findViewById<TextView>(R.id.chon_gio_textview).text = "Xin chọn giờ thông báo ở dưới và nhấn nút thiết lập"
                Toast.makeText(this, "Thông báo mở.", Toast.LENGTH_SHORT).show()
            }else{
                // Turning on does not schedule anything; the alarm is set only when the set button
                // is pressed.
                AlarmHelper.stopService(this)
                Toast.makeText(this, "Thông báo tắt.", Toast.LENGTH_SHORT).show()
            }

            setupUIForToggleState()
            saveToggleState(isChecked)
        }

    }

    fun alarmTimerChange(){

        findViewById<TimePicker>(R.id.alarm_timepicker).setOnTimeChangedListener { view, hourOfDay, minute ->

            doubleCheckThietLap = true
            isUserForgotToSelectTimeAfterTurnOnToggle = false
            // Hour and minute are shown unpadded, so 7:05 reads "7 giờ 5 phút".
            findViewById<TextView>(R.id.chon_gio_textview).text = "Thông báo sẽ hiển thị hằng ngày vào\n$hourOfDay giờ $minute phút."


        }





    }

    fun checkSwitchBool_And_ToggleState(){
        // With nothing saved yet, the screen shows 20 giờ 0 phút and the switch is on.
        val pref = this.getSharedPreferences(DataService().PREF_NAME_FOR_ALARM_CHECK, MODE_PRIVATE)

        val hour = pref.getInt("alarmHour", 20)
        val minute = pref.getInt("alarmMinute", 0)
        val toggleOnOrOff = pref.getBoolean("toggleState", true)

        // Set text
        findViewById<TextView>(R.id.chon_gio_textview).text = "Thông báo sẽ hiển thị hằng ngày vào\n$hour giờ $minute phút."

        // Set the picker to the saved time, so the set button applies the time that is shown; its
        // listener is attached later, so this counts as no change.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            findViewById<TimePicker>(R.id.alarm_timepicker).hour = hour
            findViewById<TimePicker>(R.id.alarm_timepicker).minute = minute
        } else {
            findViewById<TimePicker>(R.id.alarm_timepicker).currentHour = hour
            findViewById<TimePicker>(R.id.alarm_timepicker).currentMinute = minute
        }

        // Set Button checked
        findViewById<Switch>(R.id.switch_button).isChecked = toggleOnOrOff

        setupUIForToggleState()
    }

    /**
     * Turning off replaces the prompt text and hides the picker and set button. Turning on only
     * makes them visible again and leaves the text to the caller.
     */
    fun setupUIForToggleState(){

        val switchButton = findViewById<Switch>(R.id.switch_button)

        if(!switchButton.isChecked){

            findViewById<TextView>(R.id.chon_gio_textview).text = "Thông báo đang tắt. Xin vui lòng bât lên nếu muốn thiết lập."
            findViewById<TimePicker>(R.id.alarm_timepicker).visibility = View.GONE
            findViewById<Button>(R.id.alarm_on_button).visibility = View.GONE

        } else {
            findViewById<TimePicker>(R.id.alarm_timepicker).visibility = View.VISIBLE
            findViewById<Button>(R.id.alarm_on_button).visibility = View.VISIBLE
        }
    }

    /**
     * Saves the picker's time, stops any running service, then schedules the alarm with the same
     * values before closing.
     */
    fun thietLap(){

        saveAlarmTimeToData()
        AlarmHelper.stopService(this)

        //Set Alarm
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            AlarmHelper.setAlarm(this, findViewById<TimePicker>(R.id.alarm_timepicker).hour, findViewById<TimePicker>(R.id.alarm_timepicker).minute)
        } else {
            AlarmHelper.setAlarm(this, findViewById<TimePicker>(R.id.alarm_timepicker).currentHour, findViewById<TimePicker>(R.id.alarm_timepicker).currentMinute)
        }

        Toast.makeText(this, "Đã thiết lập", Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * YES applies the picked time through thietLap; NO closes without saving it.
     */
    fun showAlertWithTwoButton() {

        var alert: AlertDialog = AlertDialog.Builder(this).create()
        alert.setTitle("Alert")

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            val timePickerHour = findViewById<TimePicker>(R.id.alarm_timepicker).hour
            val timePickerMinute = findViewById<TimePicker>(R.id.alarm_timepicker).minute
            alert.setMessage("Bạn đã chỉnh giờ thông báo vào $timePickerHour giờ $timePickerMinute phút nhưng chưa thiết lập. Bạn có muốn thiết lập không?")
        } else {
            val timePickerHour = findViewById<TimePicker>(R.id.alarm_timepicker).currentHour
            val timePickerMinute = findViewById<TimePicker>(R.id.alarm_timepicker).currentMinute
            alert.setMessage("Bạn đã chỉnh giờ thông báo vào $timePickerHour giờ $timePickerMinute phút nhưng chưa thiết lập. Bạn có muốn thiết lập không?")
        }

        alert.setButton(AlertDialog.BUTTON_POSITIVE, "YES") { dialog, which ->
            thietLap()
        }

        alert.setButton(AlertDialog.BUTTON_NEGATIVE, "NO") { dialog, which ->
            finish()
        }

        alert.show()

    }

    /**
     * YES has an empty handler, so the dialog just dismisses and the user stays on the screen to
     * pick a time.
     */
    fun showAlertWhenUserForgotToPickTime() {
        var alert: AlertDialog = AlertDialog.Builder(this).create()
        alert.setTitle("Alert")
        alert.setMessage("Bạn chưa chọn giờ thông báo. Trở lại thiết lập?")
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "YES") { dialog, which ->
        }

        // NO stores the switch as off without touching the switch view, so the next launch opens
        // with it off.
        alert.setButton(AlertDialog.BUTTON_NEGATIVE, "NO") { dialog, which ->
            saveToggleState(false)
            finish()
        }

        alert.show()
    }

    /**
     * apply() writes asynchronously; the value is read back under "toggleState" in
     * checkSwitchBool_And_ToggleState.
     */
    fun saveToggleState(state : Boolean){
        val pref = getSharedPreferences(DataService().PREF_NAME_FOR_ALARM_CHECK, MODE_PRIVATE)
        val editor = pref.edit()
        editor.putBoolean("toggleState", state)
        editor.apply()
    }

    /**
     * Uses the same "alarmHour" and "alarmMinute" keys that checkSwitchBool_And_ToggleState reads
     * back on the next launch.
     */
    fun saveAlarmTimeToData(){


        val pref = getSharedPreferences(DataService().PREF_NAME_FOR_ALARM_CHECK, MODE_PRIVATE)
        val editor = pref.edit()

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            editor.putInt("alarmHour", findViewById<TimePicker>(R.id.alarm_timepicker).hour)
            editor.putInt("alarmMinute", findViewById<TimePicker>(R.id.alarm_timepicker).minute)
        } else {
            editor.putInt("alarmHour", findViewById<TimePicker>(R.id.alarm_timepicker).currentHour)
            editor.putInt("alarmMinute", findViewById<TimePicker>(R.id.alarm_timepicker).currentMinute)
        }

        editor.apply()
    }
}
