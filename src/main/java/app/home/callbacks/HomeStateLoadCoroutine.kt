/*
 * Suspending callable that returns whatever the view model's stateLoader value yields from load().
 */
package app.home.callbacks

import com.quarolia.zsjl.home.HomeViewModel

// 加载首页状态
internal class HomeStateLoadCoroutine(
    private val model: HomeViewModel
) {

    suspend operator fun invoke(): Any? {
        return model.stateLoader.value.load()
    }
}
