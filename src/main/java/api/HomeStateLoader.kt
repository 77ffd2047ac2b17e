package api

/** The home state loader (HomeViewModel.stateLoader) under the name UploadViewModel imports. */
typealias HomeStateLoader = com.quarolia.zsjl.home.HomeStateLoader
