// Stand-in of the management server's reference replace modes.
package com.velrino.management.coresvc.replace_criteria;

public enum ReplaceMode { All }
