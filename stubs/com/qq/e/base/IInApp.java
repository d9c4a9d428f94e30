// Stand-in for the third-party ad SDK's marker for an activity that shows in-app ads.
package com.qq.e.base;

public interface IInApp {
}
