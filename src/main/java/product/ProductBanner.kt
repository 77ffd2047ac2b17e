package product

/** A banner of the product page: picture (drawable) with its title and description (strings). */
class ProductBanner(val image: Int, val title: Int, val describe: Int)
