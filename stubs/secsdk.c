/* Stand-in for the MSA OAID SDK's native libsecsdk.so: empty, it only has to load. */
