// Stand-in for xUtils' com.lidroid.xutils.view.ResType (kinds of resource for @ResInject),
// written from this app's callers: only the kind they use.
package com.lidroid.xutils.view;

public enum ResType {
    StringArray
}
