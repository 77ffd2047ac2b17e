/*
 * View model that only holds a HomeStateLoader passed in as api.
 */
package com.quarolia.zsjl.team

import androidx.lifecycle.ViewModel
import com.quarolia.zsjl.home.HomeStateLoader

class UploadViewModel(val api: HomeStateLoader) : ViewModel() {

}
