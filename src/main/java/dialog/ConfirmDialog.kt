package dialog

typealias ConfirmDialog = confirmdialog.ConfirmDialog
