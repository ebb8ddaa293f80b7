precision mediump float;
uniform sampler2D s_texture;
uniform vec2 texel;
uniform float radius;
varying vec2 textureCoord;
void main() {
  vec2 step = vec2(0.0, texel.y) * radius;
  vec4 sum = texture2D(s_texture, textureCoord) * 0.2270270;
  sum += texture2D(s_texture, textureCoord + step * 1.3846153) * 0.3162162;
  sum += texture2D(s_texture, textureCoord - step * 1.3846153) * 0.3162162;
  sum += texture2D(s_texture, textureCoord + step * 3.2307692) * 0.0702702;
  sum += texture2D(s_texture, textureCoord - step * 3.2307692) * 0.0702702;
  gl_FragColor = vec4(sum.rgb, 1.0);
}
