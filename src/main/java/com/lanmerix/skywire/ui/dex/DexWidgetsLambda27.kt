package com.lanmerix.skywire.ui.dex
