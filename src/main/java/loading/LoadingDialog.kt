package loading

typealias LoadingDialog = app.ui.LoadingDialog
