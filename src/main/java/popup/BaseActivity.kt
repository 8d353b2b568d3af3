package popup

import androidx.appcompat.app.AppCompatActivity

/**
 * Plain base of the app's screens. [app.base.BaseActivity] extends it with the permission and
 * location helpers.
 */
abstract class BaseActivity : AppCompatActivity()
