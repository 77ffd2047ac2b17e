package databinding

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

/** Views of layout view_take_shot_option kept by TakePhotoOptionView. */
class TakePhotoOptionBinding(
    val root: ConstraintLayout,
    val groupFilter: Group,
    val groupMore: Group,
    val groupPhotoAlbum: Group,
    val groupTeam: Group,
    val groupWatermark: Group,
    val ivShutter: AppCompatImageView,
)
