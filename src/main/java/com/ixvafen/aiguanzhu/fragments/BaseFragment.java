/*
 * Support-library Fragment base that makes every subclass supply a title string.
 */
package com.ixvafen.aiguanzhu.fragments;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment{
   public abstract String getFragmentTitle();
}
