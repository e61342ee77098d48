package com.pritetia.tv9news.ui.main;

import androidx.lifecycle.ViewModel;

/**
 * The videos tab's view model. The tab's six channels are fixed, so it holds no state.
 */
public class VideosViewModel extends ViewModel {
}
