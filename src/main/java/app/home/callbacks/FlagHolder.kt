package app.home.callbacks

// 持有一个布尔标志位
class FlagHolder { var enabled = false }
