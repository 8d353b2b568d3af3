/*
 * Invoking it asks the view model to show the AddNewCar dialog.
 */
package app.ticket2

/**
 * 차량 추가
 */
class AddCarAction(private val viewModel: MyTicketDetailViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.showDialog(MyTicketDetailViewModel.DialogAction.AddNewCar)
    }
}
