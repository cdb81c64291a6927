package com.lanmerix.skywire.core
