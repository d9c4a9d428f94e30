#!/bin/sh
# Builds the stand-in JNI library (stubs/jni/bridges.c) into target/native/libbridges.so with the machine's
# gcc against the JDK's headers; the tests find it through java.library.path (surefire's argLine).
# Argument: the JDK's home.
set -e
jdk=$1
mkdir -p target/native
gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" -o target/native/libbridges.so stubs/jni/bridges.c
