package app.task.detail

/**
 * The premium dialog's three actions on the detail screen, told apart by num: 0 when it shows,
 * 1 when it is cancelled, 2 for its positive button, which starts the purchase.
 */
class PremiumDialogAction(val num: Int, val main: TaskDetailFragment) : () -> Unit {

    override fun invoke() {
        val viewModel = main.getViewModel()
        when (num) {
            0 -> viewModel.trackShown()
            1 -> viewModel.trackDismiss()
            2 -> viewModel.purchase()
        }
    }
}
