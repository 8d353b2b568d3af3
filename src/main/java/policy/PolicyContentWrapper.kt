/*
 * Composable function object that shows TermsLink for its stored url.
 */
package policy

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

class PolicyContentWrapper(private val url: String) : @Composable (Composer?, Int) -> Unit {
    @Composable
    override fun invoke(composer: Composer?, changed: Int) {
        TermsLink(url)
    }

}
