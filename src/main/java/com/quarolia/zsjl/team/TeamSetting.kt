/*
 * Settings page with two switches, epidemic click and time skew, whose starting state is read from
 * SettingsPrefs shared preferences. Epidemic defaults to true and time skew to false. Each value
 * sits in a Ref.BooleanRef that is handed to its click handler, so the handler holds the same
 * mutable flag that set the switch.
 */
package com.quarolia.zsjl.team

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import app.base.BaseActivity
import com.quarolia.zsjl.R
import databinding.TeamSettingBinding
import kotlin.jvm.internal.Ref
import settings.SettingsPrefs
import setting.CheckedChangeHandler
import setting.ClickHandler

class TeamSetting : BaseActivity() {

    lateinit var binding: TeamSettingBinding

    override fun createContentView(): View {
        binding = TeamSettingBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {

        binding.toolBar.apply {
            setTitleColor(Color.BLACK)
            setTitleTypeFace(Typeface.DEFAULT_BOLD)
            setTitle(getString(R.string.team_setting_title))
            setup()
        }

        // A BooleanRef starts false. If getInstance returns null, this switch starts off even
        // though the preference default is true.
        val currentClickEpidemicOpen = Ref.BooleanRef()
        SettingsPrefs.getInstance(this)?.let {
            currentClickEpidemicOpen.element =
                it.sharedPreferences.getBoolean(it.CLICK_EPIDEMIC_OPEN, true)
        }

        val currentTimeSkew = Ref.BooleanRef()
        SettingsPrefs.getInstance(this)?.let {
            currentTimeSkew.element = it.sharedPreferences.getBoolean(it.TIME_SKEW_OPEN, false)
        }

        binding.openEpidemic.isChecked = currentClickEpidemicOpen.element
        binding.openTimeSkew.isChecked = currentTimeSkew.element

        // The same ref is passed in, so the handler reads and changes the value this method
        // loaded.
        binding.openEpidemic.setOnClickListener(CheckedChangeHandler(currentClickEpidemicOpen, this))

        binding.openTimeSkew.setOnClickListener(ClickHandler(0, this, currentTimeSkew))
    }
}
