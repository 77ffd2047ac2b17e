package core

import android.content.Context
import com.quarolia.zsjl.R

/** The user-agreement title in the privacy dialog; opens the agreement page. */
class TermsSpan(context: Context) :
    PrivacySpan(context, R.string.mzsyxj_app_w_u_a_u, "https://static.example/app/user_agreement.html")
