package app.base

/** The pages' base activity is BaseActivity; createContentView is its one content-view hook. */
typealias BaseActivity2 = BaseActivity
