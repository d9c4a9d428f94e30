// Stand-in for the third-party ad SDK's marker for the app's start (launch) activity.
package com.qq.e.base;

public interface IStart {
}
